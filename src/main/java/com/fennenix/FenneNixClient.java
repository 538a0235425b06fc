/*
 * Client entry point: it loads the saved settings and registers a rebindable toggle key. After
 * every client tick it drains that key's queued presses, flipping entity hiding once per press.
 * When a player exists, it shows the new state as an overlay message.
 */
package com.fennenix;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class FenneNixClient implements ClientModInitializer {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("fennenix", "controls"));

    /**
     * Reads the config flag directly on each call, so a change from the key or from the settings
     * screen is seen at once.
     */
    public static boolean isEntityRenderingDisabled() {
        return FenneNixConfig.isEntityHidingEnabled();
    }

    @Override
    public void onInitializeClient() {
        FenneNixConfig.load();

        // Default key code 297 is F8
        KeyMapping toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.fennenix.toggle", InputConstants.Type.KEYSYM, 297, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop, rather than a single check, lets several presses buffered in one tick each
            // flip and save the state. With no player present the toggle still happens; only the
            // message is skipped.
            while (toggleKey.consumeClick()) {
                boolean enabled = FenneNixConfig.toggleEntityHiding();
                if (client.player != null) {
                    String state = enabled ? "ON" : "OFF";
                    client.player.sendOverlayMessage(Component.literal("Entity hiding: " + state));
                }
            }
        });
    }
}
