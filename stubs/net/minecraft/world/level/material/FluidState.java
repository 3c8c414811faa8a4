// Stand-in for Minecraft 1.20.1's FluidState (not the real game): a fluid type and its amount (8 is a source, 0 is empty).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FluidState {
	private final Fluid type;
	private final int amount;

	public FluidState(Fluid type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Fluid m_76152_() { // getType
		return this.type;
	}

	public void m_76163_(Level level, BlockPos pos) { // tick
		this.type.m_6292_(level, pos, this);
	}

	public boolean m_76178_() { // isEmpty
		return this.type instanceof EmptyFluid;
	}

	public boolean m_76170_() { // isSource
		return !this.m_76178_() && this.amount == 8;
	}

	public boolean m_205070_(TagKey<Fluid> tag) { // is
		return this.type.m_205067_(tag);
	}

	/** Full height under the same fluid, otherwise amount / 9. */
	public float m_76155_(BlockGetter level, BlockPos pos) { // getHeight
		if (this.m_76178_())
			return 0.0F;
		if (this.type.m_6212_(level.m_6425_(pos.m_7494_()).m_76152_()))
			return 1.0F;
		return this.amount / 9.0F;
	}

	public VoxelShape m_76183_(BlockGetter level, BlockPos pos) { // getShape
		float height = this.m_76155_(level, pos);
		return height <= 0.0F ? Shapes.m_83040_() : Shapes.m_83048_(0.0D, 0.0D, 0.0D, 1.0D, height, 1.0D);
	}

	/** The block this fluid stands for: its liquid block, or air. */
	public BlockState m_76188_() { // createLegacyBlock
		return this.type == Fluids.f_76193_ ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
	}
}
