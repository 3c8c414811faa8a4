// Stand-in for Minecraft 1.20.1's SculkSensorBlock (not the real game): a sensor that a vibration reaching its block entity activates, then cools down and rests again on its scheduled ticks.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;

public class SculkSensorBlock extends BaseEntityBlock {
	public static final EnumProperty<SculkSensorPhase> f_154386_ = EnumProperty.m_61587_("sculk_sensor_phase", SculkSensorPhase.class); // PHASE

	public SculkSensorBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_154386_, SculkSensorPhase.INACTIVE));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(f_154386_);
	}

	/** How long the sensor stays active (the game's getActiveTicks). */
	protected int activeTicks() {
		return 30;
	}

	/** A vibration received: active, until the tick scheduled after the active time. */
	public void activate(Level level, BlockPos pos, BlockState state) {
		level.m_7731_(pos, state.m_61124_(f_154386_, SculkSensorPhase.ACTIVE), 3);
		level.m_186460_(pos, state.m_60734_(), this.activeTicks());
	}

	/** The scheduled tick: an active sensor cools down for 10 ticks, a cooling one rests again. */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
		SculkSensorPhase phase = state.m_61143_(f_154386_);
		if (phase == SculkSensorPhase.ACTIVE) {
			level.m_7731_(pos, state.m_61124_(f_154386_, SculkSensorPhase.COOLDOWN), 3);
			level.m_186460_(pos, state.m_60734_(), 10);
		} else if (phase == SculkSensorPhase.COOLDOWN) {
			level.m_7731_(pos, state.m_61124_(f_154386_, SculkSensorPhase.INACTIVE), 3);
		}
	}

	/** On the server, the ticker moves the vibration in flight towards the sensor. */
	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { // getTicker
		return level.m_5776_() ? null : (tickerLevel, pos, tickerState, blockEntity) -> {
			if (blockEntity instanceof SculkSensorBlockEntity sensor)
				sensor.tickVibration(tickerLevel, pos, tickerState);
		};
	}
}
