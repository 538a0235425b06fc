/*
 * Replaces the box query method_8333 on class_1937 while entity rendering is disabled, building
 * the result from the filtered entity iterable so entities hidden by type are never returned.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public abstract class WorldQueryMixin {

    @Inject(method = "method_8333", at = @At("HEAD"), cancellable = true)
    private void fennenix$excludeHiddenEntitiesFromQueries(
            class_1297 except,
            class_238 box,
            Predicate<? super class_1297> predicate,
            CallbackInfoReturnable<List<class_1297>> callbackInfo
    ) {
        // Instances that are not class_638 fail the pattern match and fall through to the original
        // query.
        if (!FenneNixClient.isEntityRenderingDisabled()
                || !((Object) this instanceof class_638 clientWorld)) {
            return;
        }

        List<class_1297> visibleEntities = new ArrayList<>();
        for (class_1297 entity : clientWorld.method_18112()) {
            // Applies the query's own filters: the excluded entity and entities with method_31481
            // true are skipped, and method_994 of the entity's method_5829 value must accept the
            // query box. The caller's predicate is tested last and only on survivors.
            if (entity != except && !entity.method_31481() && entity.method_5829().method_994(box) && predicate.test(entity)) {
                visibleEntities.add(entity);
            }
        }
        callbackInfo.setReturnValue(visibleEntities);
    }
}
