// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real game): holds the levels by dimension, the player list and the tick count.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	public int tickCount;
	private final PlayerList playerList = new PlayerList();

	@Nullable
	public ServerLevel m_129880_(ResourceKey<Level> dimension) { // getLevel
		return this.levels.get(dimension);
	}

	public PlayerList m_6846_() { // getPlayerList
		return this.playerList;
	}
}
