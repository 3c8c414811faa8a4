// Stand-in for Minecraft 1.20.1's Block (not the real game): builds its state definition, holds its default state and the tags bound to it.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.extensions.IForgeBlock;

public class Block extends BlockBehaviour implements ItemLike, IForgeBlock {
	/** Every state of every block made so far, in creation order; a state's index is its id. */
	private static final List<BlockState> STATE_IDS = new ArrayList<>();
	private static final Map<BlockState, Integer> IDS_BY_STATE = new IdentityHashMap<>();
	protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
	/** The tags this block is bound to (the stand-in's tag data; BlockState.is(TagKey) reads it). */
	public final Set<TagKey<Block>> tags = new HashSet<>();
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		this.m_7926_(builder);
		this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
		synchronized (STATE_IDS) {
			for (BlockState state : this.f_49792_.m_61056_()) {
				IDS_BY_STATE.put(state, STATE_IDS.size());
				STATE_IDS.add(state);
			}
		}
		this.m_49959_(this.f_49792_.m_61090_());
	}

	public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { // box
		return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
	}

	public static int m_49956_(@Nullable BlockState state) { // getId
		if (state == null)
			return 0;
		synchronized (STATE_IDS) {
			Integer id = IDS_BY_STATE.get(state);
			return id == null ? -1 : id;
		}
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
	}

	public StateDefinition<Block, BlockState> m_49965_() { // getStateDefinition
		return this.f_49792_;
	}

	protected final void m_49959_(BlockState state) { // registerDefaultState
		this.defaultBlockState = state;
	}

	public final BlockState m_49966_() { // defaultBlockState
		return this.defaultBlockState;
	}

	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) { // getStateForPlacement
		return this.m_49966_();
	}

	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) { // setPlacedBy
	}

	/** Plays the break effect (level event 2001), as the game does before a player breaks a block. */
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { // playerWillDestroy
		level.m_5898_(player, 2001, pos, m_49956_(state));
	}
}
