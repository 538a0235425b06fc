// Stand-in for Minecraft's ClientLevel: holds the entities and ticks each one that rides nothing,
// then runs the level's block entity tick pass.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entity.setRemoved();
        entities.remove(entity);
    }

    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && !entity.isPassenger() && isTickingEntity(entity)) {
                tickNonPassenger(entity);
            }
        }
        tickBlockEntities();
    }

    public boolean isTickingEntity(Entity entity) {
        return entities.contains(entity);
    }

    /** Ticks the entity, then its passengers. */
    public void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity passenger : entity.getPassengers()) {
            tickNonPassenger(passenger);
        }
    }
}
