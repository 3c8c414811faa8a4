// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (not the real game): a server player's game mode, which sets its abilities; a right click on a block and a block broken by the player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
	protected final ServerPlayer f_9245_; // player
	private GameType gameModeForPlayer = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.f_9245_ = player;
	}

	public GameType m_9290_() { // getGameModeForPlayer
		return this.gameModeForPlayer;
	}

	/**
	 * The game's useItemOn for a right click on a block: Forge's RightClickBlock (cancelled: its result), spectators do
	 * nothing, then the held item's useOn (a creative player keeps the count). The stand-in's blocks have no use of
	 * their own, so the block's use always passes.
	 */
	public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) { // useItemOn
		PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, hit.m_82425_(), hit);
		if (event.isCanceled())
			return event.getCancellationResult();
		if (this.gameModeForPlayer == GameType.SPECTATOR || stack.m_41619_())
			return InteractionResult.PASS;
		UseOnContext context = new UseOnContext(player, hand, hit);
		if (this.gameModeForPlayer != GameType.CREATIVE)
			return stack.m_41661_(context);
		int count = stack.m_41613_();
		InteractionResult result = stack.m_41661_(context);
		stack.m_41764_(count);
		return result;
	}

	/**
	 * The game's destroyBlock: Forge's BreakEvent (cancelled: false), then as Forge's removeBlock the block's
	 * playerWillDestroy and the block set to its fluid (air); drops are not simulated.
	 */
	public boolean m_9280_(BlockPos pos) { // destroyBlock
		ServerLevel level = this.f_9245_.m_284548_();
		if (ForgeHooks.onBlockBreakEvent(level, this.gameModeForPlayer, this.f_9245_, pos) == -1)
			return false;
		BlockState state = level.m_8055_(pos);
		state.m_60734_().m_5707_(level, pos, state, this.f_9245_); // playerWillDestroy
		level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3);
		return true;
	}

	/**
	 * Switches the game mode and sets the player's abilities as the game does for each mode. False when it already was
	 * that mode.
	 */
	public boolean m_143473_(GameType gameType) { // changeGameModeForPlayer
		if (gameType == this.gameModeForPlayer)
			return false;
		this.gameModeForPlayer = gameType;
		Abilities abilities = this.f_9245_.m_150110_();
		abilities.f_35936_ = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR; // mayfly
		abilities.f_35937_ = gameType == GameType.CREATIVE; // instabuild
		abilities.f_35934_ = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR; // invulnerable
		abilities.f_35938_ = gameType == GameType.SURVIVAL || gameType == GameType.CREATIVE; // mayBuild
		if (gameType == GameType.SPECTATOR)
			abilities.f_35935_ = true;
		else if (!abilities.f_35936_)
			abilities.f_35935_ = false;
		return true;
	}
}
