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
	 * Closes the open menu and falls back to the inventory menu (the game also tells the client).
	 */
	@Override
	public void m_6915_() { // closeContainer
		this.f_36096_.m_6877_(this);
		this.f_36096_ = this.f_36095_;
	}
}
