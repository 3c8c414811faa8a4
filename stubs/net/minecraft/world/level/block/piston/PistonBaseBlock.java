// Stand-in for Minecraft 1.20.1's PistonBaseBlock (not the real game): a piston (sticky or not); pushing is not simulated.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PistonBaseBlock extends Block {
	private final boolean isSticky;

	public PistonBaseBlock(boolean isSticky, BlockBehaviour.Properties properties) {
		super(properties);
		this.isSticky = isSticky;
	}
}
