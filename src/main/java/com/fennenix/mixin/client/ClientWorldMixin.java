/*
 * Filters the entity iterable of class_638 while FenneNixClient reports entity rendering disabled,
 * serving a cached identity set of entities whose type FenneNixConfig allows. The cache is rebuilt
 * whenever FenneNixConfig.revision() changes, grows as entities are added and is pruned on every
 * read. During a rebuild the raw-access flag lets the same hooked call return the unfiltered
 * entities. When pausing is configured, ticking is narrowed to the roots of the player, the camera
 * and the visible entities, and block entities are still ticked through WorldInvoker.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public abstract class ClientWorldMixin {
    /**
     * Identity-based, so membership goes by reference rather than by the entities' equals and
     * hashCode.
     */
    @Unique
    private final Set<class_1297> fennenix$visibleEntities =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Starts at -1 so the first filtered read rebuilds the cache unless revision() itself returns
     * -1.
     */
    @Unique
    private int fennenix$visibleEntitiesRevision = -1;

    // Set while rebuilding so the entity iterable call returns the unfiltered entities.
    @Unique
    private boolean fennenix$rawEntityAccess;

    @Inject(
            method = "method_18112",
            at = @At("HEAD"),
            cancellable = true
    )
    private void fennenix$exposeOnlyVisibleEntities(
            CallbackInfoReturnable<Iterable<class_1297>> callbackInfo
    ) {
        // While a rebuild is reading, or while rendering is enabled, the original method runs and
        // returns every entity.
        if (fennenix$rawEntityAccess || !FenneNixClient.isEntityRenderingDisabled()) {
            return;
        }

        // A new config revision may change which types pass, so the cache is refilled from scratch
        // rather than patched.
        if (fennenix$visibleEntitiesRevision != FenneNixConfig.revision()) {
            fennenix$rebuildVisibleEntities();
        }

        // Each read drops entities for which method_31481 is true or whose type no longer passes.
        // The live cache itself is returned, so callers iterate the same set this method mutates.
        fennenix$visibleEntities.removeIf(
                entity -> entity.method_31481() || !fennenix$shouldRender(entity)
        );
        callbackInfo.setReturnValue(fennenix$visibleEntities);
    }

    @Inject(method = "method_53875", at = @At("TAIL"))
    private void fennenix$indexAddedEntity(class_1297 entity, CallbackInfo callbackInfo) {
        // Keeps the cache current between rebuilds, so new allowed entities appear without waiting
        // for a revision change.
        if (FenneNixClient.isEntityRenderingDisabled() && fennenix$shouldRender(entity)) {
            fennenix$visibleEntities.add(entity);
        }
    }

    // Ticks only the player, the camera and visible entities (by their root vehicle) instead of all entities.
    @Inject(method = "method_18116", at = @At("HEAD"), cancellable = true)
    private void fennenix$skipHiddenEntityTicks(CallbackInfo callbackInfo) {
        // Both the rendering switch and the pause setting must be on; otherwise the original full
        // tick runs.
        if (!FenneNixClient.isEntityRenderingDisabled()
                || !FenneNixConfig.shouldPauseHiddenEntityTicks()) {
            return;
        }

        class_310 client = class_310.method_1551();
        class_638 world = (class_638) (Object) this;
        // The identity set deduplicates roots, so a shared root, such as one reached from the
        // player, the camera and a visible entity, is ticked once.
        Set<class_1297> roots = Collections.newSetFromMap(new IdentityHashMap<>());

        if (client.field_1724 != null) {
            roots.add(client.field_1724.method_5668());
        }
        // Goes through the hooked iterable, so only entities that pass the filter contribute
        // roots.
        for (class_1297 entity : world.method_18112()) {
            roots.add(entity.method_5668());
        }
        class_1297 camera = client.method_1560();
        if (camera != null) {
            roots.add(camera.method_5668());
        }

        // Roots are ticked first, then block entities, which must be ticked by hand because
        // cancelling skips the original pass over them as well.
        roots.forEach(this::fennenix$tickEssentialEntity);
        ((WorldInvoker) world).fennenix$invokeTickBlockEntities();
        // Cancelling skips the original tick pass over every entity; block entities ticked above.
        callbackInfo.cancel();
    }

    @Unique
    private void fennenix$rebuildVisibleEntities() {
        class_638 world = (class_638) (Object) this;
        // The cache is cleared before the raw flag is set. The flag makes the nested method_18112
        // call bypass filtering, and the finally block resets it even if a type check throws.
        fennenix$visibleEntities.clear();
        fennenix$rawEntityAccess = true;
        try {
            for (class_1297 entity : world.method_18112()) {
                if (fennenix$shouldRender(entity)) {
                    fennenix$visibleEntities.add(entity);
                }
            }
        } finally {
            fennenix$rawEntityAccess = false;
        }
        // The revision is recorded only after a complete fill, so a failed rebuild is retried on
        // the next read.
        fennenix$visibleEntitiesRevision = FenneNixConfig.revision();
    }

    @Unique
    private boolean fennenix$shouldRender(class_1297 entity) {
        // The entity's method_5864 value is turned into a string by
        // class_7923.field_41177.method_10221, and FenneNixConfig decides by that string.
        return FenneNixConfig.shouldRenderEntityType(
                class_7923.field_41177.method_10221(entity.method_5864()).toString()
        );
    }

    private void fennenix$tickEssentialEntity(class_1297 entity) {
        // Null roots and entities with method_31481 true are skipped rather than ticked.
        if (entity == null || entity.method_31481()) {
            return;
        }
        fennenix$invokeTickEntity(entity);
    }

    /**
     * Exposes the target's method_18646 so each root can be ticked individually.
     */
    @Invoker("method_18646")
    protected abstract void fennenix$invokeTickEntity(class_1297 entity);
}
