package net.mcreator.cybercraft.network;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** What the dash and slide tests share: Dev (the client's player, moved by the keys) and a watcher far off that keeps what it is sent. */
final class CombatMoveFixture {
	static IntegratedGame game;
	static ServerPlayer player;
	static ServerPlayer watcher;
	private static int watcherMark;

	private CombatMoveFixture() {
	}

	static void loginDevAndWatcher() {
		game = TestGame.game();
		player = game.login("Dev");
		watcher = game.login("Watcher");
		watcher.m_6034_(-10.5D, 0.0D, -10.5D);
	}

	/** Keys up, cooldowns run out, full stamina, combat mode on, standing still at the origin facing south. */
	static void readyToMove(int[] keys) {
		for (int key : keys)
			game.releaseKey(key);
		game.tick(90);
		PlayerVariables vars = vars(player);
		vars.Combat_mode = true;
		vars.Stamina = 100.0D;
		vars.StaminaExhausted = false;
		vars.markSyncDirty();
		player.m_6034_(0.5D, 0.0D, 0.5D);
		player.m_20256_(Vec3.f_82478_);
		game.localPlayer().m_20256_(Vec3.f_82478_);
		game.localPlayer().m_146922_(0.0F);
		game.tick(5);
		watcherMark = watcher.f_8906_.standInChannelMessages().size();
	}

	static PlayerVariables vars(net.minecraft.world.entity.player.Player p) {
		return p.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	static void tap(int key) {
		game.pressKey(key);
		game.tick();
		game.releaseKey(key);
		game.tick();
	}

	static void doubleTap(int key) {
		tap(key);
		tap(key);
	}

	static List<Object> watcherMessages() {
		List<Object> all = watcher.f_8906_.standInChannelMessages();
		return all.subList(watcherMark, all.size());
	}

	/** The feint and perfect-dodge particle bursts (reverse portal) the server has sent. */
	static int feintParticles() {
		return (int) player.m_284548_().sentParticles.stream().filter(p -> p.options() == ParticleTypes.f_175830_).count();
	}

	static boolean watcherSawAnimation(String path) {
		return watcherMessages().stream().anyMatch(m -> m instanceof CombatAnimationSyncPacket sync && sync.animationId() != null && sync.animationId().m_135815_().equals(path));
	}

	static void setCombatMode(boolean on) {
		vars(player).Combat_mode = on;
		vars(player).markSyncDirty();
		game.tick(2);
	}
}
