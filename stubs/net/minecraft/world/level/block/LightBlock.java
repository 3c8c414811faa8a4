// Stand-in for Minecraft 1.20.1's LightBlock (not the real game): an invisible, shapeless block with a light level 0-15.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LightBlock extends Block {
	public static final IntegerProperty f_153657_ = IntegerProperty.m_61631_("level", 0, 15); // LEVEL

	public LightBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_153657_, 15));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(f_153657_);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
		// Always an empty shape here; the game's light block gives a full cube while the context
		// holds a light item.
		return Shapes.m_83040_();
	}

	@Override
	public RenderShape m_7514_(BlockState state) { // getRenderShape
		return RenderShape.INVISIBLE;
	}
}
