// Stand-in for Minecraft 1.20.1's ClientboundBossEventPacket (not the real game): one change to a boss bar a player sees: added (with its state), removed, or its progress or style updated.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.BossEvent;

public class ClientboundBossEventPacket implements Packet<Object> {
	/** Stand-in for the game's operation types (the game has one class per operation). */
	public enum Operation {
		ADD, REMOVE, UPDATE_PROGRESS, UPDATE_STYLE
	}

	private final UUID id;
	private final Operation operation;
	private final Component name;
	private final float progress;
	private final BossEvent.BossBarColor color;
	private final BossEvent.BossBarOverlay overlay;

	private ClientboundBossEventPacket(UUID id, Operation operation, BossEvent event) {
		this.id = id;
		this.operation = operation;
		this.name = event == null ? null : event.m_18861_();
		this.progress = event == null ? 0.0F : event.m_142717_();
		this.color = event == null ? null : event.m_18862_();
		this.overlay = event == null ? null : event.m_18863_();
	}

	public static ClientboundBossEventPacket m_178639_(BossEvent event) { // createAddPacket
		return new ClientboundBossEventPacket(event.m_18860_(), Operation.ADD, event);
	}

	public static ClientboundBossEventPacket m_178641_(UUID id) { // createRemovePacket
		return new ClientboundBossEventPacket(id, Operation.REMOVE, null);
	}

	public static ClientboundBossEventPacket m_178645_(BossEvent event) { // createUpdateProgressPacket
		return new ClientboundBossEventPacket(event.m_18860_(), Operation.UPDATE_PROGRESS, event);
	}

	public static ClientboundBossEventPacket m_178649_(BossEvent event) { // createUpdateStylePacket
		return new ClientboundBossEventPacket(event.m_18860_(), Operation.UPDATE_STYLE, event);
	}

	@Override
	public void m_5779_(FriendlyByteBuf buffer) { // write
		buffer.m_130077_(this.id);
		buffer.m_130068_(this.operation);
		if (this.operation == Operation.ADD)
			buffer.m_130070_(this.name.getString());
		if (this.operation != Operation.REMOVE) {
			buffer.writeFloat(this.progress);
			buffer.m_130068_(this.color);
			buffer.m_130068_(this.overlay);
		}
	}

	/** Stand-in: the bar's id. */
	public UUID id() {
		return this.id;
	}

	/** Stand-in: what the packet does. */
	public Operation operation() {
		return this.operation;
	}

	/** Stand-in: the bar's title (ADD), progress and colour (all but REMOVE), as the bar had them when sent. */
	public Component name() {
		return this.name;
	}

	public float progress() {
		return this.progress;
	}

	public BossEvent.BossBarColor color() {
		return this.color;
	}

	public BossEvent.BossBarOverlay overlay() {
		return this.overlay;
	}
}
