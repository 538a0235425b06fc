package com.fennenix.mixin.client;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reaches Level's block entity tick pass, which ClientLevelMixin cannot shadow because
 * ClientLevel only inherits it.
 */
@Mixin(Level.class)
public interface LevelInvoker {
	@Invoker("tickBlockEntities")
	void fennenix$invokeTickBlockEntities();
}
