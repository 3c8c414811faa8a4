// Stand-in for Minecraft 1.20.1's BlockPlaceContext (not the real game): a use that places a block, at the clicked block if it can be replaced, else next to it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	private final boolean replaceClicked;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		this(player.m_9236_(), player, hand, itemStack, hitResult);
	}

	public BlockPlaceContext(UseOnContext context) { // a use turned into a placement, as BlockItem.useOn makes it
		this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
	}

	protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		super(level, player, hand, itemStack, hitResult);
		this.relativePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());
		this.replaceClicked = level.m_8055_(hitResult.m_82425_()).m_60629_(this);
	}

	/** The placing spot is the clicked block when that can be replaced, else the block next to it if that can. */
	public boolean m_7059_() { // canPlace
		return this.replaceClicked || this.m_43725_().m_8055_(this.m_8083_()).m_60629_(this);
	}

	@Override
	public BlockPos m_8083_() { // getClickedPos
		return this.replaceClicked ? super.m_8083_() : this.relativePos;
	}
}
