// Stand-in for Minecraft 1.20.1's UseOnContext (not the real game): who used which item on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
	private final Player player;
	private final InteractionHand hand;
	private final BlockHitResult hitResult;
	private final Level level;
	private final ItemStack itemStack;

	public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
		this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
	}

	protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
		this.player = player;
		this.hand = hand;
		this.hitResult = hitResult;
		this.itemStack = itemStack;
		this.level = level;
	}

	public BlockPos m_8083_() { // getClickedPos
		return this.hitResult.m_82425_();
	}

	public net.minecraft.core.Direction m_43719_() { // getClickedFace
		return this.hitResult.m_82434_();
	}

	@javax.annotation.Nullable
	public Player m_43723_() { // getPlayer
		return this.player;
	}

	public InteractionHand m_43724_() { // getHand
		return this.hand;
	}

	public ItemStack m_43722_() { // getItemInHand
		return this.itemStack;
	}

	protected final BlockHitResult m_43718_() { // getHitResult
		return this.hitResult;
	}

	public Level m_43725_() { // getLevel
		return this.level;
	}

	/**
	 * The player's facing in the horizontal plane (north when there is no player), from its yaw as the game does.
	 */
	public Direction m_8125_() { // getHorizontalDirection
		if (this.player == null)
			return Direction.NORTH;
		switch ((int) Math.floor(this.player.m_146908_() / 90.0D + 0.5D) & 3) {
			case 0:
				return Direction.SOUTH;
			case 1:
				return Direction.WEST;
			case 2:
				return Direction.NORTH;
			default:
				return Direction.EAST;
		}
	}
}
