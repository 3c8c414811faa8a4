// Stand-in for Minecraft 1.20.1's CalibratedSculkSensorBlock (not the real game): a sculk sensor variant.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CalibratedSculkSensorBlock extends SculkSensorBlock {
	public CalibratedSculkSensorBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
