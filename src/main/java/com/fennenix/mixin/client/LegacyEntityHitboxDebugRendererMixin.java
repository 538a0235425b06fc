/*
 * Cancels class_12155.method_23109 at its head whenever FenneNixClient reports entity rendering
 * disabled, so no entity hitbox debug drawing happens in that state, whichever entity types the
 * config allows.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_12021;
import net.minecraft.class_12155;
import net.minecraft.class_4604;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_12155.class)
public abstract class LegacyEntityHitboxDebugRendererMixin {

    @Inject(
            method = "method_23109",
            at = @At("HEAD"),
            cancellable = true
    )
    private void fennenix$skipEntityHitboxes(
            double cameraX,
            double cameraY,
            double cameraZ,
            class_12021 debugDataStore,
            class_4604 frustum,
            float tickProgress,
            CallbackInfo callbackInfo
    ) {
        // All parameters are ignored; the decision rests only on the global switch, and with
        // rendering enabled the original method runs unchanged.
        if (FenneNixClient.isEntityRenderingDisabled()) {
            callbackInfo.cancel();
        }
    }
}
