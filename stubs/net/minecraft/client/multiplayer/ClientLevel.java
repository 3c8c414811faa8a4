// Stand-in for Minecraft 1.20.1's ClientLevel (not the real game): the client's Level; its players are the client players among its entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension) {
		super(dimension, true, RandomSource.m_216327_());
	}

	@Override
	public List<AbstractClientPlayer> m_6907_() { // players
		List<AbstractClientPlayer> players = new ArrayList<>();
		for (Entity entity : this.entities) {
			if (entity instanceof AbstractClientPlayer player && !player.m_213877_())
				players.add(player);
		}
		return players;
	}
}
