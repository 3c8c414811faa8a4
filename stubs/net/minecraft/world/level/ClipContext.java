// Stand-in for Minecraft 1.20.1's ClipContext (not the real game): a raycast segment and which block and fluid shapes it hits.
package net.minecraft.world.level;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Picks which shapes a raycast tests; unlike the game, VISUAL asks for the outline shape rather
 * than the visual shape, and the stored entity never reaches the shape lookups, while the game
 * passes them its collision context.
 */
public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;
	private final ClipContext.Block block;
	private final ClipContext.Fluid fluid;
	@Nullable
	private final Entity entity;

	public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		this.entity = entity;
	}

	public Vec3 m_45693_() { // getTo
		return this.to;
	}

	public Vec3 m_45702_() { // getFrom
		return this.from;
	}

	public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { // getBlockShape
		return this.block == ClipContext.Block.COLLIDER ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
	}

	public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) { // getFluidShape
		return this.fluid.m_45731_(state) ? state.m_76183_(level, pos) : Shapes.m_83040_();
	}

	public enum Block {
		COLLIDER,
		OUTLINE,
		VISUAL;
	}

	public enum Fluid {
		NONE(state -> false),
		SOURCE_ONLY(FluidState::m_76170_),
		ANY(state -> !state.m_76178_());

		private final Predicate<FluidState> canPick;

		Fluid(Predicate<FluidState> canPick) {
			this.canPick = canPick;
		}

		public boolean m_45731_(FluidState state) { // canPick
			return this.canPick.test(state);
		}
	}
}
