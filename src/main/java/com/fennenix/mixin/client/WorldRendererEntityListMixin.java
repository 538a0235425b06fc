/*
 * Filters the entity list that class_761's method_62211 fills, before any of that method runs. The
 * filter acts only when FenneNixClient reports entity rendering disabled and FenneNixConfig has no
 * allowed entity types. In that case the list is emptied and the method returns false without
 * running its body.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererEntityListMixin {
	/**
	 * cancellable = true is required so that setReturnValue below can end method_62211 early.
	 */
	@Inject(method = "method_62211", at = @At("HEAD"), cancellable = true)
	private void fennenix$skipEntityCollection(class_4184 camera, class_4604 frustum, List<class_1297> entities, CallbackInfoReturnable<Boolean> callbackInfo) {
		// With no entity types allowed, skip collecting entities altogether
		if (FenneNixClient.isEntityRenderingDisabled() && !FenneNixConfig.hasRenderedEntityTypes()) {
			// The list arrives from the caller, so any entries already in it are removed as well.
			entities.clear();
			// Setting a return value on a cancellable callback also cancels the target, so the
			// original body never runs.
			callbackInfo.setReturnValue(false);
		}
	}
}
