// Stand-in for Minecraft 1.20.1's ServerBossEvent (not the real game): a boss bar with the players who see it and its visibility; each change is sent to its players as the game's boss-event packet.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private boolean visible = true;

	public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
		super(UUID.randomUUID(), name, color, overlay);
	}

	/** A newly added player is sent the bar (when visible). */
	public void m_6543_(ServerPlayer player) { // addPlayer
		if (this.players.add(player) && this.visible)
			player.f_8906_.m_9829_(ClientboundBossEventPacket.m_178639_(this));
	}

	public void m_6539_(ServerPlayer player) { // removePlayer
		if (this.players.remove(player) && this.visible)
			player.f_8906_.m_9829_(ClientboundBossEventPacket.m_178641_(this.m_18860_()));
	}

	/** A changed progress is sent to the players. */
	@Override
	public void m_142711_(float progress) { // setProgress
		if (progress != this.m_142717_()) {
			super.m_142711_(progress);
			this.broadcast(ClientboundBossEventPacket.m_178645_(this));
		}
	}

	/** A changed colour is sent to the players (the style packet). */
	@Override
	public void m_6451_(BossEvent.BossBarColor color) { // setColor
		if (color != this.m_18862_()) {
			super.m_6451_(color);
			this.broadcast(ClientboundBossEventPacket.m_178649_(this));
		}
	}

	private void broadcast(ClientboundBossEventPacket packet) {
		if (this.visible) {
			for (ServerPlayer player : this.players)
				player.f_8906_.m_9829_(packet);
		}
	}

	public boolean m_8323_() { // isVisible
		return this.visible;
	}

	/** Showing or hiding the bar adds it to or removes it from its players' screens. */
	public void m_8321_(boolean visible) { // setVisible
		if (visible != this.visible) {
			this.visible = visible;
			for (ServerPlayer player : this.players)
				player.f_8906_.m_9829_(visible ? ClientboundBossEventPacket.m_178639_(this) : ClientboundBossEventPacket.m_178641_(this.m_18860_()));
		}
	}

	public Collection<ServerPlayer> m_8324_() { // getPlayers
		return Collections.unmodifiableSet(this.players);
	}
}
