/*
 * Value key for one deferred fluid tick: dimension, block position and expected fluid.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public record FrozenFluidTick(ResourceKey<Level> dimension, BlockPos position, Fluid fluid) {

}
