// Stand-in for Minecraft 1.20.1's ServerBossEvent (not the real game): a boss bar with the players who see it and its visibility.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private boolean visible = true;

	public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
		super(UUID.randomUUID(), name, color, overlay);
	}

	public void m_6543_(ServerPlayer player) { // addPlayer
		this.players.add(player);
	}

	public void m_6539_(ServerPlayer player) { // removePlayer
		this.players.remove(player);
	}

	public boolean m_8323_() { // isVisible
		return this.visible;
	}

	public void m_8321_(boolean visible) { // setVisible
		this.visible = visible;
	}

	public Collection<ServerPlayer> m_8324_() { // getPlayers
		return Collections.unmodifiableSet(this.players);
	}
}
