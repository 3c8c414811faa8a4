// Stand-in for Minecraft 1.20.1's SculkShriekerBlock (not the real game): a sculk shrieker whose block entity shrieks when a vibration reaches it.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SculkShriekerBlock extends BaseEntityBlock {
	public SculkShriekerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** On the server, the ticker moves the vibration in flight towards the shrieker. */
	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { // getTicker
		return level.m_5776_() ? null : (tickerLevel, pos, tickerState, blockEntity) -> {
			if (blockEntity instanceof SculkShriekerBlockEntity shrieker)
				shrieker.tickVibration(tickerLevel, pos, tickerState);
		};
	}
}
