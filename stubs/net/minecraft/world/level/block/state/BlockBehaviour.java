// Stand-in for Minecraft 1.20.1's BlockBehaviour (not the real game): a block's overridable behaviour (shapes, updates, signal, fluid), its Properties, and the state base that reads them.
package net.minecraft.world.level.block.state;

import java.util.List;

import com.google.common.collect.ImmutableMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final boolean f_60443_; // hasCollision
	protected final BlockBehaviour.Properties f_60439_; // properties

	public BlockBehaviour(BlockBehaviour.Properties properties) {
		this.f_60443_ = properties.hasCollision;
		this.f_60439_ = properties;
	}

	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { // updateShape
		return state;
	}

	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
	}

	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { // onPlace
	}

	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
	}

	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { // entityInside
	}

	public RenderShape m_7514_(BlockState state) { // getRenderShape
		return RenderShape.MODEL;
	}

	public BlockState m_6843_(BlockState state, Rotation rotation) { // rotate
		return state;
	}

	public BlockState m_6943_(BlockState state, Mirror mirror) { // mirror
		return state;
	}

	/**
	 * The context is ignored here; the game also refuses when the held item is this block's own
	 * item.
	 */
	public boolean m_6864_(BlockState state, BlockPlaceContext context) { // canBeReplaced
		return state.m_247087_();
	}

	public FluidState m_5888_(BlockState state) { // getFluidState
		return Fluids.f_76191_.m_76145_();
	}

	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
		return Shapes.m_83144_();
	}

	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getCollisionShape
		return this.f_60443_ ? state.m_60808_(level, pos) : Shapes.m_83040_();
	}

	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
		return 0;
	}

	public static class Properties {
		boolean hasCollision = true;
		boolean canOcclude = true;
		float destroyTime;
		float explosionResistance;
		SoundType soundType = SoundType.f_56742_;
		MapColor mapColor;
		PushReaction pushReaction = PushReaction.NORMAL;

		private Properties() {
		}

		public static BlockBehaviour.Properties m_284310_() { // of
			return new BlockBehaviour.Properties();
		}

		public BlockBehaviour.Properties m_284180_(MapColor mapColor) { // mapColor
			this.mapColor = mapColor;
			return this;
		}

		public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) { // strength
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public BlockBehaviour.Properties m_60918_(SoundType soundType) { // sound
			this.soundType = soundType;
			return this;
		}

		public BlockBehaviour.Properties m_60955_() { // noOcclusion
			this.canOcclude = false;
			return this;
		}

		public BlockBehaviour.Properties m_60910_() { // noCollission
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
			super(owner, values);
		}

		protected abstract BlockState m_7160_(); // asState

		public Block m_60734_() { // getBlock
			return this.f_61112_;
		}

		public boolean m_60795_() { // isAir
			return this.f_61112_ instanceof AirBlock;
		}

		public boolean m_60713_(Block block) { // is
			return this.f_61112_ == block;
		}

		/** Tag membership as bound on the block (the stand-in's tag data). */
		public boolean m_204336_(TagKey<Block> tag) { // is
			return this.f_61112_.tags.contains(tag);
		}

		public float m_60800_(BlockGetter level, BlockPos pos) { // getDestroySpeed
			return this.f_61112_.f_60439_.destroyTime;
		}

		public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { // getShape
			return this.f_61112_.m_5940_(this.m_7160_(), level, pos, CollisionContext.m_82749_());
		}

		public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { // getCollisionShape
			return this.f_61112_.m_5939_(this.m_7160_(), level, pos, CollisionContext.m_82749_());
		}

		public FluidState m_60819_() { // getFluidState
			return this.f_61112_.m_5888_(this.m_7160_());
		}

		/** Air, liquids and light blocks are the replaceable blocks this stand-in knows. */
		public boolean m_247087_() { // canBeReplaced
			// The game reads a replaceable flag set through Properties instead, so blocks beyond
			// these three kinds can be replaceable there.
			return this.m_60795_() || this.f_61112_ instanceof LiquidBlock || this.f_61112_ instanceof LightBlock;
		}

		public boolean m_60629_(BlockPlaceContext context) { // canBeReplaced
			return this.f_61112_.m_6864_(this.m_7160_(), context);
		}

		/** True when one box of the collision shape covers the whole face on that side. */
		public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) { // isFaceSturdy
			// A single box must span the face here; the game checks the face of the whole support
			// shape, so several boxes that together cover it also count.
			double eps = 1.0E-7D;
			for (AABB box : this.m_60812_(level, pos).m_83299_()) {
				boolean spansX = box.f_82288_ <= eps && box.f_82291_ >= 1.0D - eps;
				boolean spansY = box.f_82289_ <= eps && box.f_82292_ >= 1.0D - eps;
				boolean spansZ = box.f_82290_ <= eps && box.f_82293_ >= 1.0D - eps;
				boolean covers = switch (direction) {
				case UP -> box.f_82292_ >= 1.0D - eps && spansX && spansZ;
				case DOWN -> box.f_82289_ <= eps && spansX && spansZ;
				case EAST -> box.f_82291_ >= 1.0D - eps && spansY && spansZ;
				case WEST -> box.f_82288_ <= eps && spansY && spansZ;
				case SOUTH -> box.f_82293_ >= 1.0D - eps && spansX && spansY;
				case NORTH -> box.f_82290_ <= eps && spansX && spansY;
				};
				if (covers)
					return true;
			}
			return false;
		}

		/** Opaque (occluding) and a full cube. */
		public boolean m_60804_(BlockGetter level, BlockPos pos) { // isSolidRender
			// This needs exactly one full box; the game asks whether the occlusion shape as a
			// whole fills the block.
			if (!this.f_61112_.f_60439_.canOcclude)
				return false;
			List<AABB> boxes = this.m_60808_(level, pos).m_83299_();
			if (boxes.size() != 1)
				return false;
			AABB box = boxes.get(0);
			return box.f_82288_ <= 0.0D && box.f_82289_ <= 0.0D && box.f_82290_ <= 0.0D && box.f_82291_ >= 1.0D && box.f_82292_ >= 1.0D && box.f_82293_ >= 1.0D;
		}

		/** Blocks that stop movement: those with a collision shape. */
		public boolean m_280555_() { // blocksMotion
			// Any non-empty collision shape blocks here; the game treats cobweb and bamboo sapling
			// as not blocking, whatever their shape.
			return !this.m_60812_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_).m_83281_();
		}

		public BlockState m_60717_(Rotation rotation) { // rotate
			return this.f_61112_.m_6843_(this.m_7160_(), rotation);
		}

		public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { // updateShape
			return this.f_61112_.m_7417_(this.m_7160_(), direction, neighborState, level, pos, neighborPos);
		}

		public void m_60690_(Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
			this.f_61112_.m_6861_(this.m_7160_(), level, pos, sourceBlock, sourcePos, isMoving);
		}

		public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) { // onPlace
			this.f_61112_.m_6807_(this.m_7160_(), level, pos, oldState, isMoving);
		}

		public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { // tick
			this.f_61112_.m_213897_(this.m_7160_(), level, pos, random);
		}

		@Nullable
		public <T extends BlockEntity> BlockEntityTicker<T> m_155944_(Level level, BlockEntityType<T> type) { // getTicker
			return this.f_61112_ instanceof EntityBlock entityBlock ? entityBlock.m_142354_(level, this.m_7160_(), type) : null;
		}

		public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { // getSignal
			return this.f_61112_.m_6378_(this.m_7160_(), level, pos, direction);
		}
	}
}
