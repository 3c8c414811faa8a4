package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import standin.IntegratedGame;

/** What the Sandevistan field tests (here and in client.slowmo) share: Dev (the client's player), Sandy (no client) and the main ability. */
public final class SlowmoFixture {
	/** The game, with Dev and then Sandy logged in when this class loads. */
	public static final IntegratedGame GAME = TestGame.game();
	public static final ServerPlayer DEV = GAME.login("Dev");
	public static final ServerPlayer SANDY = GAME.login("Sandy");

	private SlowmoFixture() {
	}

	public static PlayerVariables vars(ServerPlayer player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability on. */
	public static void activate(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		vars(player).SandevistanActiveON = true;
		vars(player).CoolingTier = 0;
		vars(player).markSyncDirty();
	}
}
