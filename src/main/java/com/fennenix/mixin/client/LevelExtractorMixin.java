/*
 * When entity rendering is disabled and the config allows no entity types, cancels the level
 * extractor's visible-entity extraction so the frame carries no entity render states. If any type
 * is allowed, extraction runs as usual.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelExtractor.class)
public abstract class LevelExtractorMixin {
	@Inject(method = "extractVisibleEntities", at = @At("HEAD"), cancellable = true)
	private void fennenix$skipEntityRendering(
		Camera camera,
		Frustum frustum,
		DeltaTracker deltaTracker,
		LevelRenderState renderState,
		CallbackInfo callbackInfo
	) {
		if (
			FenneNixClient.isEntityRenderingDisabled() &&
			!FenneNixConfig.hasRenderedEntityTypes()
		) {
			// Clearing the states and zeroing the count stand in for what the skipped extraction
			// would have written, so no entity is drawn this frame.
			renderState.entityRenderStates.clear();
			renderState.lastEntityRenderStateCount = 0;
			callbackInfo.cancel();
		}
	}
}
