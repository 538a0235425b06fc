/*
 * Checks how the mod reads and writes its settings file; the other test classes also use
 * loadSettings to set up their settings. The tests show that any change writes all three keys and
 * that absent keys fall back to defaults. They also show that the old renderPlayers flag applies
 * only when there is no type list, and that a malformed or missing file leaves the loaded settings
 * as they were.
 */
package com.fennenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class FenneNixConfigTest {
    /**
     * Resolved through the loader's config dir, so it follows the fabric.configDir property; the
     * other test classes read this same path.
     */
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("fennenix.json");

    /** Writes the settings file and has the mod read it, as it does at client start. */
    static void loadSettings(String json) throws IOException {
        // The config folder may not exist yet on a fresh run, and writeString does not create
        // folders.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        FenneNixConfig.load();
    }

    @Test
    void loadsTheFileAndWritesAllThreeSettingsOnAChange() throws IOException {
        loadSettings("{\"entityHidingEnabled\": true, \"pauseHiddenEntityTicks\": false,"
                + " \"renderedEntityTypes\": [\"minecraft:zombie\"]}");
        assertTrue(FenneNixConfig.isEntityHidingEnabled());
        assertFalse(FenneNixConfig.shouldPauseHiddenEntityTicks());
        assertTrue(FenneNixConfig.shouldRenderEntityType("minecraft:zombie"));
        assertFalse(FenneNixConfig.shouldRenderPlayers());

        FenneNixConfig.toggleEntityType("minecraft:cow");
        JsonObject saved = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertTrue(saved.get("entityHidingEnabled").getAsBoolean());
        assertFalse(saved.get("pauseHiddenEntityTicks").getAsBoolean());
        // The list keeps the order in which types were added: the loaded zombie, then the toggled
        // cow.
        assertEquals("[\"minecraft:zombie\",\"minecraft:cow\"]", saved.get("renderedEntityTypes").toString());
    }

    @Test
    void absentKeysAndTheLegacyPlayerFlag() throws IOException {
        loadSettings("{\"entityHidingEnabled\": true, \"pauseHiddenEntityTicks\": false}");
        // Loading {} after non-default values shows that absent keys reset to their defaults
        // instead of keeping the earlier values.
        loadSettings("{}");
        assertFalse(FenneNixConfig.isEntityHidingEnabled());
        assertTrue(FenneNixConfig.shouldPauseHiddenEntityTicks());
        assertTrue(FenneNixConfig.shouldRenderPlayers());

        loadSettings("{\"renderPlayers\": false}");
        // renderPlayers false with no type list leaves nothing rendered.
        assertFalse(FenneNixConfig.hasRenderedEntityTypes());

        // The type list wins over the legacy flag, and an empty one renders not even players.
        loadSettings("{\"renderPlayers\": true, \"renderedEntityTypes\": []}");
        assertFalse(FenneNixConfig.hasRenderedEntityTypes());
    }

    @Test
    void aMalformedOrMissingFileChangesNothing() throws IOException {
        loadSettings("{\"entityHidingEnabled\": true, \"renderedEntityTypes\": [\"minecraft:pig\"]}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured so the logged error can be checked, and it is put back in finally
        // even if load throws.
        System.setErr(new PrintStream(log, true));
        try {
            loadSettings("{\"entityHidingEnabled\": false, \"renderedEntityTypes\": [");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Could not read " + FILE));
        // The earlier settings survive the failed read: hiding stays on and the pig stays
        // rendered.
        assertTrue(FenneNixConfig.isEntityHidingEnabled());
        assertTrue(FenneNixConfig.shouldRenderEntityType("minecraft:pig"));

        Files.delete(FILE);
        FenneNixConfig.load();
        assertTrue(FenneNixConfig.isEntityHidingEnabled());
        // A missing file keeps the current settings, and load does not write the file back.
        assertFalse(Files.exists(FILE));
    }
}
