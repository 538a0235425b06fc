// Stand-in for Minecraft's Entity: a type, a removed flag, a vehicle with passengers and a tick count.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Riding again leaves the entity on its former vehicle's passenger list; the game dismounts it
 * first.
 */
public class Entity {
    private final EntityType<?> type;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type) {
        this.type = type;
    }

    public void tick() {
        tickCount++;
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }
}
