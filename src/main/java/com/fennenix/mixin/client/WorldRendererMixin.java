/*
 * Decides for each call of class_761's method_22977, which handles a single entity, whether the
 * original method may run. When FenneNixClient reports entity rendering disabled, the entity's
 * type is turned into its registry id. FenneNixConfig.shouldRenderEntityType then decides whether
 * the call is cancelled.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererMixin {
	@Inject(method = "method_22977", at = @At("HEAD"), cancellable = true)
	private void fennenix$skipEntityRendering(class_1297 entity, double cameraX, double cameraY, double cameraZ, float tickProgress, class_4587 matrices, class_4597 vertexConsumers, CallbackInfo callbackInfo) {
		// While entity rendering is enabled, every entity goes through untouched and the config is
		// never consulted.
		if (!FenneNixClient.isEntityRenderingDisabled()) {
			return;
		}

		// Registry id of the entity's type, e.g. "minecraft:zombie"
		String entityId = class_7923.field_41177.method_10221(entity.method_5864()).toString();
		// Cancelling skips the original method only for this one entity. Other entities are still
		// judged on their own calls.
		if (!FenneNixConfig.shouldRenderEntityType(entityId)) {
			callbackInfo.cancel();
		}
	}
}
