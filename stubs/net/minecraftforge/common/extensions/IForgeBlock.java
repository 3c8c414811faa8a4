// Stand-in for Forge 47's IForgeBlock (not the real game): the Forge block hook the mod overrides.
package net.minecraftforge.common.extensions;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public interface IForgeBlock {
	/** Null leaves the decision to the block's properties. */
	@Nullable
	default PushReaction getPistonPushReaction(BlockState state) {
		return null;
	}
}
