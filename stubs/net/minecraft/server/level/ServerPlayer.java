// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real game): a player on the server, with its connection and game mode.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl f_8906_; // connection
	public final ServerPlayerGameMode f_8941_; // gameMode

	/**
	 * The game places a new player at the level's shared spawn; the stand-in places it at the origin until the host
	 * moves it. The player gets a connection that keeps what it is sent until the host gives it a client.
	 */
	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, new BlockPos(0, 0, 0), 0.0F, profile);
		this.f_8941_ = new ServerPlayerGameMode(this);
		new ServerGamePacketListenerImpl(server, this);
	}

	/** The server does not move its players: their movement comes from their clients. */
	@Override
	public void m_7023_(Vec3 input) { // travel
	}

	public ServerLevel m_284548_() { // serverLevel
		return (ServerLevel) this.m_9236_();
	}

	@Override
	public boolean m_5833_() { // isSpectator
		return this.f_8941_.m_9290_() == GameType.SPECTATOR;
	}

	@Override
	public boolean m_7500_() { // isCreative
		return this.f_8941_.m_9290_() == GameType.CREATIVE;
	}

	/**
	 * The message goes to the player's client; the connection keeps it.
	 */
	@Override
	public void m_213846_(Component message) { // sendSystemMessage
		this.f_8906_.standInRecordSystemMessage(message, false);
	}

	/**
	 * To the chat, or (overlay) above the hotbar; the connection keeps it.
	 */
	@Override
	public void m_5661_(Component message, boolean overlay) { // displayClientMessage
		this.f_8906_.standInRecordSystemMessage(message, overlay);
	}

	/**
	 * As the game's: a tick closes an open menu that is no longer valid, then sends the open menu's changes.
	 */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (this.f_36096_ != this.f_36095_ && !this.f_36096_.m_6875_(this))
			this.m_6915_();
		this.f_36096_.m_38946_();
	}

	/**
	 * Closes the open menu and falls back to the inventory menu; the client is told.
	 */
	@Override
	public void m_6915_() { // closeContainer
		this.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundContainerClosePacket(this.f_36096_.f_38840_));
		this.f_36096_.m_6877_(this);
		this.f_36096_ = this.f_36095_;
	}

	/**
	 * Moves the player into another level, as a portal does (the game also places it at the portal's exit and tells
	 * the client): it leaves its level and joins the destination, then Forge's PlayerChangedDimensionEvent fires.
	 */
	public net.minecraft.world.entity.Entity m_5489_(ServerLevel destination) { // changeDimension
		ServerLevel origin = this.m_284548_();
		origin.entities.remove(this);
		this.m_284535_(destination);
		destination.entities.add(this);
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(this,
				origin.m_46472_(), destination.m_46472_()));
		return this;
	}
}
