// Stand-in for Minecraft 1.20.1's EntityArgument (not the real game): a single-player argument read as @s, @p, a player name or a UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

import java.util.UUID;

/**
 * Parses a single-player command argument into an EntitySelector, which getPlayer later resolves
 * against the command source; a UUID is tried first, then a plain name of 1 to 16 characters.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
	private static final SimpleCommandExceptionType INVALID_SELECTOR = new SimpleCommandExceptionType(
			new LiteralMessage("Only @s and @p select a single player here"));
	private static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

	private EntityArgument() {
	}

	public static EntityArgument m_91466_() { // player
		return new EntityArgument();
	}

	public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getPlayer
		return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		// Only @s and @p are read here, with no bracketed arguments; the game's parser also takes
		// @r and selectors such as @a[limit=1].
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			char kind = reader.canRead() ? reader.read() : ' ';
			if (kind == 's')
				return new EntitySelector(null, null, true, false);
			if (kind == 'p')
				return new EntitySelector(null, null, false, true);
			reader.setCursor(start);
			throw INVALID_SELECTOR.createWithContext(reader);
		}
		String text = reader.readString();
		try {
			return new EntitySelector(null, UUID.fromString(text), false, false);
		} catch (IllegalArgumentException notUuid) {
			if (text.isEmpty() || text.length() > 16) {
				reader.setCursor(start);
				throw INVALID_NAME.createWithContext(reader);
			}
			return new EntitySelector(text, null, false, false);
		}
	}
}
