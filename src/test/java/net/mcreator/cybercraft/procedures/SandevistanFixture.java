package net.mcreator.cybercraft.procedures;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.IntegratedGame;

/** What the Sandevistan tests share: Dev (the client's player), its variables, the main ability and the sounds played. */
final class SandevistanFixture {
	static IntegratedGame game;
	static ServerPlayer player;

	private SandevistanFixture() {
	}

	/** Dev logged in, and one tick for the client to catch up. */
	static void loginDev() {
		game = TestGame.game();
		player = game.login("Dev");
		game.tick();
	}

	static PlayerVariables vars(Player p) {
		return p.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	static MobEffect main() {
		return CybercraftModMobEffects.SANDEVISTAN_MAIN.get();
	}

	static List<String> soundsSince(int from) {
		List<Level.PlayedSound> sounds = game.overworld.playedSounds;
		return sounds.subList(from, sounds.size()).stream().map(s -> s.sound().m_11660_().toString()).toList();
	}
}
