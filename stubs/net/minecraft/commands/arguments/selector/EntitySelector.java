// Stand-in for Minecraft 1.20.1's EntitySelector (not the real game): a parsed player target (@s, @p, a name or a UUID) resolved against the command source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.UUID;

public class EntitySelector {
	private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

	private final String playerName;
	private final UUID entityUUID;
	private final boolean currentEntity;
	private final boolean nearest; // @p

	/** Stand-in constructor: exactly one of the four targets is set. */
	public EntitySelector(String playerName, UUID uuid, boolean currentEntity, boolean nearest) {
		this.playerName = playerName;
		this.entityUUID = uuid;
		this.currentEntity = currentEntity;
		this.nearest = nearest;
	}

	public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException { // findSinglePlayer
		ServerPlayer found = null;
		if (currentEntity) {
			found = source.m_81373_() instanceof ServerPlayer self ? self : null;
		} else if (entityUUID != null) {
			found = source.m_81377_() == null ? null : source.m_81377_().m_6846_().m_11259_(entityUUID);
		} else if (source.m_81372_() != null) {
			double best = Double.MAX_VALUE;
			for (ServerPlayer player : source.m_81372_().m_6907_()) {
				if (nearest) {
					double distance = player.m_20238_(source.m_81371_());
					if (distance < best) {
						best = distance;
						found = player;
					}
				} else if (player.m_7755_().getString().equalsIgnoreCase(playerName)) {
					found = player;
					break;
				}
			}
		}
		if (found == null)
			throw NO_PLAYERS.create();
		return found;
	}
}
