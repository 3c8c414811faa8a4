// Stand-in for Minecraft 1.20.1's DiodeBlock (not the real game): the base of repeaters and comparators.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class DiodeBlock extends HorizontalDirectionalBlock {
	protected DiodeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
