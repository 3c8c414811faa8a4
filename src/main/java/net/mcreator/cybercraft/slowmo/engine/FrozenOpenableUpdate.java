/*
 * Value key for one deferred update; for doors, freeze stores the lower-half position.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record FrozenOpenableUpdate(ResourceKey<Level> dimension, BlockPos position, Block block) {

}
