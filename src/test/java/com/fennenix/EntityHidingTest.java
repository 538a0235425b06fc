/*
 * Checks the mod's mixins through the game's own calls. With hiding on,
 * ClientLevel.entitiesForRendering yields only entities of rendered types. Minecraft.tick skips
 * hidden entities unless pausing is off, and LevelExtractor drops hidden entities along with any
 * states left from before. Each test points the shared Minecraft instance at a fresh level holding
 * a player, a zombie and a cow. It then sets the settings by writing the file through
 * FenneNixConfigTest.loadSettings.
 */
package com.fennenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The two mixins, as applied by the stand-in loader to the game's ClientLevel and LevelExtractor. */
class EntityHidingTest {
    /**
     * Minecraft is one shared instance, so every test must reset the level, player and camera that
     * other tests left on it.
     */
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ClientLevel level = new ClientLevel();
    private final LocalPlayer player = new LocalPlayer();
    private final Entity zombie = new Entity(EntityType.ZOMBIE);
    private final Entity cow = new Entity(EntityType.COW);

    @BeforeEach
    void enterLevel() {
        minecraft.level = level;
        minecraft.player = player;
        // Clears the camera that the tick test sets, so it does not carry into other tests.
        minecraft.cameraEntity = null;
        level.addEntity(player);
        level.addEntity(zombie);
        level.addEntity(cow);
    }

    private Set<Entity> forRendering() {
        // The view is collected into a set, so the comparison ignores the order in which it yields
        // entities.
        Set<Entity> entities = new HashSet<>();
        level.entitiesForRendering().forEach(entities::add);
        return entities;
    }

    @Test
    void whileHidingOnlyRenderedTypesAreInTheEntityView() throws IOException {
        FenneNixConfigTest.loadSettings("{\"entityHidingEnabled\": true}");
        // The file gives no type list, so the default applies and only players are rendered.
        assertEquals(Set.of(player), forRendering());

        FenneNixConfig.toggleEntityType("minecraft:cow");
        // The toggle changes the view at once for an entity already in the level.
        assertEquals(Set.of(player, cow), forRendering());
        Entity laterCow = new Entity(EntityType.COW);
        level.addEntity(laterCow);
        Entity pig = new Entity(EntityType.PIG);
        level.addEntity(pig);
        // Entities added later are filtered the same way: the new cow shows and the pig stays out.
        assertEquals(Set.of(player, cow, laterCow), forRendering());
        level.removeEntity(cow);
        // A removed entity leaves the view even though its type is rendered.
        assertEquals(Set.of(player, laterCow), forRendering());

        FenneNixConfig.toggleEntityHiding();
        // With hiding off, every entity in the level shows again.
        assertEquals(Set.of(player, zombie, laterCow, pig), forRendering());
    }

    @Test
    void whileHidingAndPausingOnlyThePlayerCameraAndRenderedEntitiesTick() throws IOException {
        Entity horse = new Entity(EntityType.HORSE);
        Entity pig = new Entity(EntityType.PIG);
        pig.startRiding(horse);
        level.addEntity(horse);
        level.addEntity(pig);
        minecraft.cameraEntity = cow;
        FenneNixConfigTest.loadSettings("{\"entityHidingEnabled\": true, \"renderedEntityTypes\": [\"minecraft:pig\"]}");

        minecraft.tick();
        // Worked counts: player 1; zombie 0, as a hidden type; camera cow 1; pig 1, as a rendered
        // type; and horse 1 although its type is hidden, while the rendered pig rides it.
        assertEquals(List.of(1, 0, 1, 1, 1), tickCounts(player, zombie, cow, horse, pig));
        // The block entity pass still runs once per tick while entities are filtered.
        assertEquals(1, level.blockEntityTickPasses);

        FenneNixConfig.togglePauseHiddenEntityTicks();
        minecraft.tick();
        // With pausing off every entity ticks, so the zombie goes from 0 to 1 and the rest go to
        // 2.
        assertEquals(List.of(2, 1, 2, 2, 2), tickCounts(player, zombie, cow, horse, pig));
    }

    private static List<Integer> tickCounts(Entity... entities) {
        List<Integer> counts = new ArrayList<>();
        for (Entity entity : entities) {
            counts.add(entity.tickCount);
        }
        return counts;
    }

    @Test
    void withNoTypeRenderedNothingIsExtracted() throws IOException {
        LevelRenderState renderState = new LevelRenderState();
        // A stale state and count are planted first, to show that extraction clears them even when
        // it extracts nothing.
        renderState.entityRenderStates.add(new EntityRenderState());
        renderState.lastEntityRenderStateCount = 1;
        FenneNixConfigTest.loadSettings("{\"entityHidingEnabled\": true, \"renderedEntityTypes\": []}");
        extract(renderState);
        assertEquals(0, renderState.entityRenderStates.size());
        // An empty list renders not even the player, so the count drops to 0.
        assertEquals(0, renderState.lastEntityRenderStateCount);

        FenneNixConfig.toggleEntityType("minecraft:zombie");
        extract(renderState);
        assertEquals(1, renderState.lastEntityRenderStateCount);
        // Only the zombie is extracted; the player stays out because the empty list replaced the
        // default.
        assertEquals(EntityType.ZOMBIE, renderState.entityRenderStates.get(0).entityType);
    }

    private static void extract(LevelRenderState renderState) {
        new LevelExtractor().extractVisibleEntities(new Camera(), new Frustum(), new DeltaTracker() {
        }, renderState);
    }
}
