// Stand-in for Minecraft's LevelExtractor: fills the render state from the level's entitiesForRendering().
package net.minecraft.client.renderer.extract;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Camera, frustum and delta are ignored, so each level entity gets a state; the game culls by
 * frustum.
 */
public class LevelExtractor {
    public void extractVisibleEntities(Camera camera, Frustum frustum, DeltaTracker deltaTracker,
            LevelRenderState renderState) {
        renderState.entityRenderStates.clear();
        for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
            EntityRenderState state = new EntityRenderState();
            state.entityType = entity.getType();
            renderState.entityRenderStates.add(state);
        }
        renderState.lastEntityRenderStateCount = renderState.entityRenderStates.size();
    }
}
