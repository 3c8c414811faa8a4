/*
 * Value record for one held-back tick; its generated equals lets FrozenRedstoneRuntime's set skip
 * duplicates.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record FrozenRedstoneTick(
		ResourceKey<Level> dimension,
		BlockPos position,
		Block block) {
}
