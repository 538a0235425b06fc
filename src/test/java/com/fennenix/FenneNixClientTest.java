/*
 * Checks the hiding key. An F8 click is acted on only when Minecraft.tick ends; it flips hiding,
 * shows the new state as an overlay message on the player and writes the settings file.
 */
package com.fennenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FenneNixClientTest {
    private static final int F8 = 297;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final LocalPlayer player = new LocalPlayer();

    @BeforeEach
    void hidingOff() throws IOException {
        // Empty settings give the defaults, so hiding starts off and the first press turns it on.
        FenneNixConfigTest.loadSettings("{}");
        // No level is set, so the tick covers only the key handling.
        minecraft.level = null;
        minecraft.player = player;
    }

    @Test
    void f8TurnsHidingOnAtTheEndOfTheTick() throws IOException {
        KeyMapping.click(F8);
        assertFalse(FenneNixConfig.isEntityHidingEnabled());
        minecraft.tick();
        assertTrue(FenneNixConfig.isEntityHidingEnabled());
        assertEquals(List.of(Component.literal("Entity hiding: ON")), player.overlayMessages);
        assertTrue(Files.readString(FenneNixConfigTest.FILE).contains("\"entityHidingEnabled\": true"));
    }

    @Test
    void twoPressesInOneTickCancelOut() {
        KeyMapping.click(F8);
        // Each queued click is handled as its own press within the tick, showing ON and then OFF
        // and leaving hiding off.
        KeyMapping.click(F8);
        minecraft.tick();
        assertFalse(FenneNixConfig.isEntityHidingEnabled());
        assertEquals(List.of(Component.literal("Entity hiding: ON"), Component.literal("Entity hiding: OFF")),
                player.overlayMessages);
    }

    @Test
    void withoutAPlayerTheToggleIsSavedAndNothingShown() throws IOException {
        // Without a player no message is shown, but the toggle is still written.
        minecraft.player = null;
        KeyMapping.click(F8);
        minecraft.tick();
        assertTrue(Files.readString(FenneNixConfigTest.FILE).contains("\"entityHidingEnabled\": true"));
    }
}
