// Stand-in for Minecraft 1.20.1's CommandSourceStack (not the real game): who runs a command (entity, level, position, server, permission level); success and failure messages are recorded and passed on to a player source.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
	private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

	private final Vec3 worldPosition;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String textName;
	private final Component displayName;
	private final MinecraftServer server;
	private final Entity entity;
	/** Stand-in record: every message sent with sendSuccess, in order. */
	public final List<Component> successMessages = new ArrayList<>();
	/** Stand-in record: every message sent with sendFailure, in order. */
	public final List<Component> failureMessages = new ArrayList<>();

	/** As the game's constructor, without the CommandSource (messages go to a player entity, and are recorded). */
	public CommandSourceStack(Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName,
			Component displayName, MinecraftServer server, Entity entity) {
		this.worldPosition = worldPosition;
		this.rotation = rotation;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.textName = textName;
		this.displayName = displayName;
		this.server = server;
		this.entity = entity;
	}

	public boolean m_6761_(int level) { // hasPermission
		return permissionLevel >= level;
	}

	public Entity m_81373_() { // getEntity
		return entity;
	}

	public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
		if (entity instanceof ServerPlayer player)
			return player;
		throw ERROR_NOT_PLAYER.create();
	}

	public MinecraftServer m_81377_() { // getServer
		return server;
	}

	public ServerLevel m_81372_() { // getLevel
		return level;
	}

	public Vec3 m_81371_() { // getPosition
		return worldPosition;
	}

	public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { // sendSuccess
		Component component = message.get();
		successMessages.add(component);
		if (entity instanceof ServerPlayer player)
			player.m_213846_(component);
	}

	public void m_81352_(Component message) { // sendFailure
		failureMessages.add(message);
		if (entity instanceof ServerPlayer player)
			player.m_213846_(message);
	}
}
