/*
 * Defines a two-block chair that behaves like a bed. Placement checks room for the foot at the
 * clicked position and for the head one step along the direction. After placement, the head half
 * is written there with the same direction. Each half finds its partner by that direction (foot)
 * or its opposite (head), and replaces itself when the partner stops matching. On a ServerLevel,
 * placement also calls RipperdorkModVillagers.ensureSurgicalChairPoi for the foot position.
 */
package net.mcreator.cybercraft.block;

import javax.annotation.Nullable;

import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/*
 * SURGICAL CHAIR
 *
 * Two-block furniture built like a bed: horizontal-facing, with a foot and a
 * head half. Only the foot renders the model; the head half is occupied but
 * invisible, so there's no double rendering.
 */
public class SurgicalChairBlock extends HorizontalDirectionalBlock {

	/**
	 * Every state records which half it is; the two halves of one chair differ only in this value
	 * and share one direction.
	 */
	public static final EnumProperty<BedPart> PART = BlockStateProperties.f_61391_;

	// Seat/frame footprint of the foot half.
	private static final VoxelShape FOOT_SHAPE = Block.m_49796_(0D, 0.0D, 1D, 16D, 12.0D, 15D);
	// Taller shape for the head half.
	private static final VoxelShape HEAD_SHAPE = Block.m_49796_(0D, 0.0D, 1D, 16D, 21.0D, 15D);

	public SurgicalChairBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The default state faces EAST and is the foot half; m_5573_ then overrides the direction
		// with the one from the placement context.
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.EAST).m_61124_(PART, BedPart.FOOT));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Registers the direction property f_54117_ and PART, the only two properties read and set
		// anywhere in this class.
		builder.m_61104_(f_54117_, PART);
	}

	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// The foot goes at the clicked position and the head one step along context.m_8125_(), so
		// both halves share that direction.
		Direction facing = context.m_8125_();
		BlockPos foot = context.m_8083_();
		BlockPos head = foot.m_121945_(facing);
		Level level = context.m_43725_();
		// The head half must be inside the world border and in replaceable space.
		if (level.m_6857_().m_61937_(head) && level.m_8055_(head).m_60629_(context))
			return this.m_49966_().m_61124_(f_54117_, facing).m_61124_(PART, BedPart.FOOT);
		// Returning null means the chair is not placed at all, so a foot is never left without
		// room for its head.
		return null;
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.m_6402_(level, pos, state, placer, stack);
		// Recomputes the head position from the stored direction, matching the position m_5573_
		// checked.
		BlockPos head = pos.m_121945_(state.m_61143_(f_54117_));
		// The head copy keeps the foot's direction and only switches PART, which is exactly what
		// the pairing check in m_7417_ expects.
		level.m_7731_(head, state.m_61124_(PART, BedPart.HEAD), 3);
		// Only the foot position is passed, and a client-side level skips the call.
		if (level instanceof ServerLevel serverLevel)
			RipperdorkModVillagers.ensureSurgicalChairPoi(serverLevel, pos);
	}

	/** Mining either half removes both (bed behaviour). */
	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
			BlockPos pos, BlockPos neighborPos) {
		// A foot looks for its head along its direction; a head looks back along m_122424_ of the
		// same direction.
		Direction towardsOther = state.m_61143_(PART) == BedPart.FOOT ? state.m_61143_(f_54117_) : state.m_61143_(f_54117_)
				.m_122424_();
		// Only updates from the partner's side matter: if that neighbour is another block, the
		// same half, or a chair with a different direction, this half becomes the default state of
		// Blocks.f_50016_. Example: a foot facing EAST whose EAST neighbour becomes a second foot
		// is replaced.
		if (direction == towardsOther && (!neighbor.m_60713_(this) || neighbor.m_61143_(PART) == state.m_61143_(PART)
				|| neighbor.m_61143_(f_54117_) != state.m_61143_(f_54117_)))
			return Blocks.f_50016_.m_49966_();
		return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
	}

	/** Creative-breaking either half clears the other half as well. */
	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		// Runs only on the server side and only when player.m_7500_() holds; other breaks leave
		// the partner to the m_7417_ check.
		if (!level.f_46443_ && player.m_7500_()) {
			Direction towardsOther = state.m_61143_(PART) == BedPart.FOOT ? state.m_61143_(f_54117_) : state.m_61143_(f_54117_)
					.m_122424_();
			BlockPos otherPos = pos.m_121945_(towardsOther);
			BlockState other = level.m_8055_(otherPos);
			// The partner position is cleared only if it still holds this block, so an unrelated
			// block there is left alone.
			if (other.m_60713_(this)) {
				level.m_7731_(otherPos, Blocks.f_50016_.m_49966_(), 35);
			}
		}
		// Called in every case, after any partner clearing.
		super.m_5707_(level, pos, state, player);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		// Only the FOOT draws the model; the head is occupied but invisible
		// (so it doesn't double-render).
		return state.m_61143_(PART) == BedPart.FOOT ? RenderShape.MODEL : RenderShape.INVISIBLE;
	}

	/**
	 * Both halves span x 0 to 16 and z 1 to 15 for every direction; the foot stops at 12 units
	 * high, the head reaches 21, above a single block space.
	 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return state.m_61143_(PART) == BedPart.FOOT ? FOOT_SHAPE : HEAD_SHAPE;
	}

	@Override
	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Collision uses the same shapes as the outline.
		return this.m_5940_(state, level, pos, context);
	}

	/**
	 * Only the direction changes; PART is kept as it is.
	 */
	@Override
	public BlockState m_6843_(BlockState state, Rotation rotation) {
		return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
	}

	/**
	 * Mirroring is applied as the rotation that mirror.m_54846_ gives for the current direction,
	 * passed to m_60717_.
	 */
	@Override
	public BlockState m_6943_(BlockState state, Mirror mirror) {
		return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
	}

	/**
	 * Pistons treat the chair as immovable, so they cannot push one half away from the other.
	 */
	@Override
	public PushReaction getPistonPushReaction(BlockState state) {
		return PushReaction.BLOCK;
	}
}
