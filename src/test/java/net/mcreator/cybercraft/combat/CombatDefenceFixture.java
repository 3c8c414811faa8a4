package net.mcreator.cybercraft.combat;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import standin.IntegratedGame;

/** What the combat defence tests share: Dev (the client's player) and, for some, a watcher far off that keeps what it is sent. */
final class CombatDefenceFixture {
	static IntegratedGame game;
	static ServerPlayer player;
	static ServerPlayer watcher;
	private static int watcherMark;

	private CombatDefenceFixture() {
	}

	static void loginDev() {
		game = TestGame.game();
		player = game.login("Dev");
	}

	static void loginDevAndWatcher() {
		loginDev();
		watcher = game.login("Watcher");
		watcher.m_6034_(-10.5D, 0.0D, -10.5D);
	}

	static PlayerVariables vars() {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** From here on, watcherMessages() has what the watcher is sent. */
	static void markWatcher() {
		watcherMark = watcher.f_8906_.standInChannelMessages().size();
	}

	static List<Object> watcherMessages() {
		List<Object> all = watcher.f_8906_.standInChannelMessages();
		return all.subList(watcherMark, all.size());
	}

	/** Combat mode on, full stamina, the player at the origin facing +Z looking a little down, and a zombie spawned 1.5 ahead. */
	static Zombie zombieAheadInCombatMode() {
		PlayerVariables vars = vars();
		vars.Combat_mode = true;
		vars.Stamina = 100.0D;
		vars.markSyncDirty();
		player.m_6034_(0.5D, 0.0D, 0.5D);
		game.localPlayer().m_146922_(0.0F);
		game.localPlayer().m_146926_(20.0F);
		Zombie zombie = new Zombie(EntityType.f_20501_, game.overworld);
		zombie.m_6034_(0.5D, 0.0D, 2.0D);
		game.overworld.m_7967_(zombie);
		return zombie;
	}
}
