/*
 * Holds the client's entity-hiding settings in static fields and persists them as pretty-printed
 * JSON in the loader's config directory. load() reads the file at client start-up, and each setter
 * changes memory first and then rewrites the whole file through save(). The rendered-type set
 * lists registry IDs of entity types that stay visible while hiding is on, and it is seeded with
 * the player type before any load. Changes to the hiding flag or type list also bump a revision
 * counter that readers can compare against a remembered value.
 */
package com.fennenix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Static, client-wide settings mirrored to fennenix.json in the Fabric config directory.
 */
public final class FenneNixConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("fennenix.json");

    private static boolean entityHidingEnabled;
    /**
     * Defaults to true, and load() also treats a missing key as true.
     */
    private static boolean pauseHiddenEntityTicks = true;
    /**
     * LinkedHashSet ignores duplicate IDs and keeps insertion order, which save() writes out as
     * the JSON array order.
     */
    private static final Set<String> renderedEntityTypes = new LinkedHashSet<>();
    /**
     * Incremented on each successful load and each change to the hiding flag or type list, but not
     * on tick-pause toggles.
     */
    private static int revision;

    static {
        // Seeds the default, so with no config file the player type stays rendered.
        resetEntityTypesInMemory();
    }

    private FenneNixConfig() {
    }

    public static void load() {
        // A missing file leaves the in-memory defaults untouched and writes nothing; the file is
        // first created by the next save().
        if (!Files.isRegularFile(CONFIG_PATH)) {
            return;
        }

        try {
            JsonObject json = GSON.fromJson(Files.readString(CONFIG_PATH), JsonObject.class);
            // Gson returns null for an empty file, which likewise keeps the defaults.
            if (json == null) {
                return;
            }

            // A missing key means hiding is off.
            entityHidingEnabled = json.has("entityHidingEnabled")
                    && json.get("entityHidingEnabled").getAsBoolean();
            renderedEntityTypes.clear();
            // The list takes precedence over the legacy renderPlayers flag whenever it is an
            // array. Non-primitive elements are skipped, and an empty array leaves no type
            // rendered.
            if (json.has("renderedEntityTypes") && json.get("renderedEntityTypes").isJsonArray()) {
                json.getAsJsonArray("renderedEntityTypes").forEach(element -> {
                    if (element.isJsonPrimitive()) {
                        renderedEntityTypes.add(element.getAsString());
                    }
                });
            } else if (!json.has("renderPlayers") || json.get("renderPlayers").getAsBoolean()) {
                // Without a type list, fall back to the legacy renderPlayers flag (players rendered by default).
                renderedEntityTypes.add("minecraft:player");
            }
            pauseHiddenEntityTicks = !json.has("pauseHiddenEntityTicks")
                    || json.get("pauseHiddenEntityTicks").getAsBoolean();
            revision++;
        } catch (Exception exception) {
            // A read or parse failure is only logged. Fields already assigned above keep their new
            // values, and revision is not bumped.
            System.err.println("[Entity Disable] Could not read " + CONFIG_PATH + ": " + exception.getMessage());
        }
    }

    public static boolean isEntityHidingEnabled() {
        return entityHidingEnabled;
    }

    public static boolean shouldRenderPlayers() {
        return shouldRenderEntityType("minecraft:player");
    }

    public static boolean shouldPauseHiddenEntityTicks() {
        return pauseHiddenEntityTicks;
    }

    /**
     * Returns the new state so the caller can report it.
     */
    public static boolean toggleEntityHiding() {
        entityHidingEnabled = !entityHidingEnabled;
        revision++;
        save();
        return entityHidingEnabled;
    }

    public static boolean toggleRenderPlayers() {
        return toggleEntityType("minecraft:player");
    }

    public static boolean togglePauseHiddenEntityTicks() {
        pauseHiddenEntityTicks = !pauseHiddenEntityTicks;
        save();
        return pauseHiddenEntityTicks;
    }

    public static boolean shouldRenderEntityType(String entityTypeId) {
        return renderedEntityTypes.contains(entityTypeId);
    }

    public static boolean hasRenderedEntityTypes() {
        return !renderedEntityTypes.isEmpty();
    }

    /**
     * Set.remove both tests and removes in one call; the result is true when the type is now
     * rendered.
     */
    public static boolean toggleEntityType(String entityTypeId) {
        boolean rendered;
        if (renderedEntityTypes.remove(entityTypeId)) {
            rendered = false;
        } else {
            renderedEntityTypes.add(entityTypeId);
            rendered = true;
        }

        revision++;
        save();
        return rendered;
    }

    /**
     * Replaces the whole set, dropping null and blank IDs. An empty collection leaves nothing
     * rendered and is still saved.
     */
    public static void setRenderedEntityTypes(Collection<String> entityTypeIds) {
        renderedEntityTypes.clear();
        for (String entityTypeId : entityTypeIds) {
            if (entityTypeId != null && !entityTypeId.isBlank()) {
                renderedEntityTypes.add(entityTypeId);
            }
        }
        revision++;
        save();
    }

    public static void resetEntityTypes() {
        resetEntityTypesInMemory();
        revision++;
        save();
    }

    public static int revision() {
        return revision;
    }

    /**
     * Shared by the static initializer and resetEntityTypes so both defaults match; it does not
     * save, so class loading writes no file.
     */
    private static void resetEntityTypesInMemory() {
        renderedEntityTypes.clear();
        renderedEntityTypes.add("minecraft:player");
    }

    /**
     * Always writes the renderedEntityTypes array, so a later load() takes the list branch and
     * ignores the legacy renderPlayers flag. A failed write is logged, leaving memory changed but
     * the file stale.
     */
    private static void save() {
        JsonObject json = new JsonObject();
        json.addProperty("entityHidingEnabled", entityHidingEnabled);
        json.addProperty("pauseHiddenEntityTicks", pauseHiddenEntityTicks);
        json.add("renderedEntityTypes", GSON.toJsonTree(renderedEntityTypes));

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(json));
        } catch (IOException exception) {
            System.err.println("[Entity Disable] Could not save " + CONFIG_PATH + ": " + exception.getMessage());
        }
    }
}
