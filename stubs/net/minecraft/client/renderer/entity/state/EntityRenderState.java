// Stand-in for Minecraft's EntityRenderState: what one entity is drawn as.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
}
