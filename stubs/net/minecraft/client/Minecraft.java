// Stand-in for the Minecraft client: its level and player, the client tick, and the screen shown.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Entity cameraEntity;
    public Screen screen;
    public int windowWidth = 854;
    public int windowHeight = 480;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The player unless another entity was set as the camera. */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    /** One client tick: the level's entities, then the END_CLIENT_TICK listeners. */
    public void tick() {
        if (level != null) {
            level.tickEntities();
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(windowWidth, windowHeight);
        }
    }

    public void resizeDisplay(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        setScreenAndShow(screen);
    }
}
