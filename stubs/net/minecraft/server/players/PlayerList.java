// Stand-in for Minecraft 1.20.1's PlayerList (not the real game): the players logged in to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	public List<ServerPlayer> m_11314_() { // getPlayers
		return this.players;
	}

	@Nullable
	public ServerPlayer m_11259_(UUID uuid) { // getPlayer
		for (ServerPlayer player : this.players) {
			if (uuid.equals(player.m_20148_()))
				return player;
		}
		return null;
	}
}
