package com.fennenix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reaches class_1937's block entity tick pass, which ClientWorldMixin cannot invoke because
 * class_638 only inherits it.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public interface WorldInvoker {
    @Invoker("method_18471")
    void fennenix$invokeTickBlockEntities();
}
