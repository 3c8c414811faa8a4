// Stand-in for Minecraft 1.20.1's BlockItem (not the real game): the item that places a block; it becomes that block's item; used on a block it places its block as the game does.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		Item.f_41373_.put(block, this);
	}

	public Block m_40614_() { // getBlock
		return this.block;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) { // useOn
		return this.m_40576_(new BlockPlaceContext(context));
	}

	/**
	 * The game's place: the spot must be replaceable, the block's state for placement non-null and free of entities
	 * that block building; the block is set (flags 11), told who placed it (setPlacedBy), and the stack shrinks
	 * unless the player builds instantly (creative). Placement sounds and advancement triggers are left out.
	 */
	public InteractionResult m_40576_(BlockPlaceContext context) { // place
		if (!context.m_7059_())
			return InteractionResult.FAIL;
		BlockState state = this.block.m_5573_(context);
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		if (state == null || !isUnobstructed(level, state, pos) || !level.m_7731_(pos, state, 11))
			return InteractionResult.FAIL;
		Player player = context.m_43723_();
		ItemStack stack = context.m_43722_();
		BlockState placed = level.m_8055_(pos);
		if (placed.m_60713_(state.m_60734_()))
			placed.m_60734_().m_6402_(level, pos, placed, player, stack);
		if (player == null || !player.m_150110_().f_35937_) // instabuild
			stack.m_41774_(1);
		return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
	}

	/** As the game's Level.isUnobstructed: no living entity (those block building) overlaps the state's collision shape. */
	private static boolean isUnobstructed(Level level, BlockState state, BlockPos pos) {
		for (AABB box : state.m_60812_(level, pos).m_83299_()) {
			if (!level.m_6443_(LivingEntity.class, box.m_82338_(pos), entity -> true).isEmpty())
				return false;
		}
		return true;
	}
}
