// Stand-in for Minecraft 1.20.1's SculkSensorBlock (not the real game): a sensor with an inactive/active/cooldown phase.
package net.minecraft.world.level.block;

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
}
