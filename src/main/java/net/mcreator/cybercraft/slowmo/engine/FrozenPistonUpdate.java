/*
 * Value key for one deferred update: dimension, block position and expected block.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record FrozenPistonUpdate(ResourceKey<Level> dimension, BlockPos position, Block pistonBlock) {

}
