// Stand-in for Minecraft's LocalPlayer: keeps the overlay messages it was sent.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class LocalPlayer extends Entity {
    public final List<Component> overlayMessages = new ArrayList<>();

    public LocalPlayer() {
        super(EntityType.PLAYER);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }
}
