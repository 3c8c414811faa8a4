// Stand-in for Forge 47's ForgeHooks (not the real game): onBlockBreakEvent posts BlockEvent.BreakEvent and gives -1 when a listener cancels it, else the experience to drop.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeHooks {
	/**
	 * The game also pre-cancels for spectators, players who may not build and tools that cannot break the block; this
	 * stand-in leaves that to the listeners and only posts the event.
	 */
	public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer entityPlayer, BlockPos pos) {
		BlockState state = level.m_8055_(pos); // getBlockState
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, entityPlayer);
		MinecraftForge.EVENT_BUS.post(event);
		return event.isCanceled() ? -1 : event.getExpToDrop();
	}
}
