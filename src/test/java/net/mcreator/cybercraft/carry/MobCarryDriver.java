package net.mcreator.cybercraft.carry;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** What the carry tests share: the game, Dev (the client's player at the origin) and Bob (no client, at x = 10.5). */
final class MobCarryDriver {
	static final IntegratedGame game = TestGame.game();
	static final ServerPlayer dev = game.login("Dev");
	static final ServerPlayer bob = game.login("Bob");

	static {
		bob.m_7678_(10.5D, 0.0D, 0.5D, 0.0F, 0.0F);
	}

	private MobCarryDriver() {
	}

	static <T extends LivingEntity> T spawn(T mob, double x, double z) {
		mob.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		game.overworld.m_7967_(mob);
		return mob;
	}

	/** Dev, back at the origin facing +z, looks down at what stands two blocks ahead and presses shift + F. */
	static void shiftF() {
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 35.0F);
		game.localPlayer().m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
		try {
			game.pressKey(GLFW.GLFW_KEY_F);
			game.releaseKey(GLFW.GLFW_KEY_F);
			game.tick();
		} finally {
			game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		}
	}

	/** Holds F for the given ticks, then lets go (under 6 ticks is a tap: the drop). */
	static void holdF(int ticks) {
		game.pressKey(GLFW.GLFW_KEY_F);
		game.tick(ticks);
		game.releaseKey(GLFW.GLFW_KEY_F);
		game.tick(2);
	}

	/** The message as the sender's client would send it: encoded, decoded and handled on the server. */
	static void fromClientOf(ServerPlayer sender, Object message) {
		TestGame.fromClientOf(MobCarryNetwork.CHANNEL, sender, message);
	}

	/** The encoded body of the last message of that type a player without a client was sent, or null. */
	static FriendlyByteBuf lastSent(ServerPlayer player, Class<?> type) {
		List<Object> messages = player.f_8906_.standInChannelMessages();
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (type.isInstance(messages.get(i))) {
				FriendlyByteBuf buffer = MobCarryNetwork.CHANNEL.encode(messages.get(i));
				buffer.readUnsignedByte();
				return buffer;
			}
		}
		return null;
	}

	/** Bob's client asks to carry the target (-1: drop); the carried id of the state the server answers with. */
	static Integer bobRequests(int targetId) {
		int before = bob.f_8906_.standInChannelMessages().size();
		fromClientOf(bob, new MobCarryPacket(targetId));
		List<Object> messages = bob.f_8906_.standInChannelMessages();
		Integer state = null;
		for (Object message : messages.subList(before, messages.size())) {
			if (message instanceof MobCarryStatePacket) {
				FriendlyByteBuf buffer = MobCarryNetwork.CHANNEL.encode(message);
				buffer.readUnsignedByte();
				state = buffer.m_130242_() - 1;
			}
		}
		return state;
	}
}
