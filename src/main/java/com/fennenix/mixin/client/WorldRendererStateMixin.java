/*
 * Skips class_761.method_72917 when entity rendering is disabled and the config has no entity
 * types left to render, leaving renderState with an emptied field_61735 and field_61736 set to
 * false.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11658;
import net.minecraft.class_4184;
import net.minecraft.class_4604;
import net.minecraft.class_761;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererStateMixin {
    @Inject(method = "method_72917", at = @At("HEAD"), cancellable = true)
    private void fennenix$skipEntityRendering(
            class_4184 camera,
            class_4604 frustum,
            class_9779 tickCounter,
            class_11658 renderState,
            CallbackInfo callbackInfo
    ) {
        // If any type is still allowed, the original method runs so allowed entities can be drawn.
        if (!FenneNixClient.isEntityRenderingDisabled() || FenneNixConfig.hasRenderedEntityTypes()) {
            return;
        }
        // Both fields are reset here because cancelling stops the original from writing them this
        // frame, which would otherwise leave earlier contents in place.
        renderState.field_61735.clear();
        renderState.field_61736 = false;
        callbackInfo.cancel();
    }
}
