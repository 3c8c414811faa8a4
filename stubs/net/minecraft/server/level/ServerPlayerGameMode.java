// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (not the real game): a server player's game mode, which sets its abilities.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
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
