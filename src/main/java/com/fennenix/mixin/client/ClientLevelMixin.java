/*
 * Limits the client level's entity view, and optionally its entity ticking, to the configured
 * entity types while entity rendering is disabled. An identity set of entities whose type passes
 * the config filter is returned in place of the vanilla entitiesForRendering result. The set is
 * rebuilt whenever the config revision changes, grows as entities are added, and drops removed or
 * no-longer-allowed entities on each read. When pausing is also configured, ticking covers only
 * that filtered view plus the player and camera, so every other entity stops ticking.
 */
package com.fennenix.mixin.client;

import com.fennenix.FenneNixClient;
import com.fennenix.FenneNixConfig;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {
	/**
	 * Membership is by reference rather than equals, and callers get this same set instance on
	 * every read.
	 */
	@Unique
	private final Set<Entity> fennenix$visibleEntities = Collections.newSetFromMap(new IdentityHashMap<>());

	/**
	 * Config revision the set was last built for; -1 forces a rebuild on first use unless the
	 * config revision is itself -1.
	 */
	@Unique
	private int fennenix$visibleEntitiesRevision = -1;

	/**
	 * True only while a rebuild runs, so its nested entitiesForRendering call falls through to
	 * vanilla instead of reading this set.
	 */
	@Unique
	private boolean fennenix$rawEntityAccess;

	@Shadow
	public abstract boolean isTickingEntity(Entity entity);

	@Shadow
	public abstract void tickNonPassenger(Entity entity);

	@Inject(method = "entitiesForRendering", at = @At("HEAD"), cancellable = true)
	private void fennenix$exposeOnlyVisibleEntities(CallbackInfoReturnable<Iterable<Entity>> callbackInfo) {
		if (fennenix$rawEntityAccess || !FenneNixClient.isEntityRenderingDisabled()) {
			return;
		}

		if (this.fennenix$visibleEntitiesRevision != FenneNixConfig.revision()) {
			this.fennenix$rebuildVisibleEntities();
		}

		// Pruning on every read drops entities removed since the last call or whose type has just
		// been filtered out, so a killed allowed mob leaves the view on the next read.
		this.fennenix$visibleEntities.removeIf(entity -> entity.isRemoved() || !this.fennenix$shouldRender(entity));
		callbackInfo.setReturnValue(this.fennenix$visibleEntities);
	}

	@Inject(method = "addEntity", at = @At("TAIL"))
	private void fennenix$indexAddedEntity(Entity entity, CallbackInfo callbackInfo) {
		// Entities added while rendering is enabled are not indexed here; they enter the set only
		// through a later rebuild.
		if (FenneNixClient.isEntityRenderingDisabled() && this.fennenix$shouldRender(entity)) {
			this.fennenix$visibleEntities.add(entity);
		}
	}

	/**
	 * Replaces vanilla entity ticking: only visible entities, the player and the camera are
	 * ticked, each through its root vehicle. Block entities still tick.
	 */
	@Inject(method = "tickEntities", at = @At("HEAD"), cancellable = true)
	private void fennenix$skipHiddenEntityTicks(CallbackInfo callbackInfo) {
		if (!FenneNixClient.isEntityRenderingDisabled() || !FenneNixConfig.shouldPauseHiddenEntityTicks()) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel level = (ClientLevel) (Object) this;
		Set<Entity> roots = Collections.newSetFromMap(new IdentityHashMap<>());
		if (minecraft.player != null) {
			roots.add(minecraft.player.getRootVehicle());
		}
		// This call goes through the filtered view, so only visible entities add roots; the
		// identity set ticks a vehicle once even when several of its riders are visible.
		for (Entity entity : level.entitiesForRendering()) {
			roots.add(entity.getRootVehicle());
		}

		Entity camera = minecraft.getCameraEntity();
		if (camera != null) {
			roots.add(camera.getRootVehicle());
		}
		roots.forEach(this::fennenix$tickEssentialEntity);
		((LevelInvoker) level).fennenix$invokeTickBlockEntities();
		// Without the cancel, vanilla tickEntities would still tick every entity after this pass.
		callbackInfo.cancel();
	}

	@Unique
	private void fennenix$rebuildVisibleEntities() {
		ClientLevel level = (ClientLevel) (Object) this;
		this.fennenix$visibleEntities.clear();
		// Bypass the filtered view so the full entity list is read.
		this.fennenix$rawEntityAccess = true;
		try {
			for (Entity entity : level.entitiesForRendering()) {
				if (this.fennenix$shouldRender(entity)) {
					this.fennenix$visibleEntities.add(entity);
				}
			}
		} finally {
			this.fennenix$rawEntityAccess = false;
		}
		// Recorded only after the scan, so a scan that throws keeps the old revision and the next
		// read rebuilds again.
		this.fennenix$visibleEntitiesRevision = FenneNixConfig.revision();
	}

	@Unique
	private boolean fennenix$shouldRender(Entity entity) {
		// The key is the registry id string, such as minecraft:pig, which the config matches
		// against its allowed types.
		return FenneNixConfig.shouldRenderEntityType(
			BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString()
		);
	}

	private void fennenix$tickEssentialEntity(Entity entity) {
		// Removed roots and roots outside ticking range are skipped; ticking a root also ticks its
		// passengers.
		if (entity != null && !entity.isRemoved() && this.isTickingEntity(entity)) {
			this.tickNonPassenger(entity);
		}
	}
}
