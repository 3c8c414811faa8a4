// Stand-in for Minecraft 1.20.1's SculkShriekerBlock (not the real game): a sculk shrieker.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SculkShriekerBlock extends BaseEntityBlock {
	public SculkShriekerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
