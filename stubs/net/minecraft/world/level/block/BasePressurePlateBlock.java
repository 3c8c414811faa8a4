// Stand-in for Minecraft 1.20.1's BasePressurePlateBlock (not the real game): the base of pressure plates.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BasePressurePlateBlock extends Block {
	protected BasePressurePlateBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
