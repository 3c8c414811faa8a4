/*
 * Tests breaking out of a carry by tapping Jump, with the count shown on the carried player's
 * action bar. The first test has Bob carry Dev and drives real key presses on Dev's client: twenty
 * taps free him. The second has Dev carry Bob at half health. It calls MobCarryEscapePacket.handle
 * directly as if from Bob, twice per tick, to show that thirty taps are needed and that only one
 * press per tick counts. Bob is shared by all carry tests through MobCarryDriver, so each test
 * puts him back.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.bob;
import static net.mcreator.cybercraft.carry.MobCarryDriver.bobRequests;
import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MobCarryEscapeTest {
	/**
	 * Text of the most recent action-bar message the player was sent. It throws if none was sent.
	 */
	private static String lastActionBar(ServerPlayer player) {
		List<Component> shown = player.f_8906_.standInActionBarMessages();
		return shown.get(shown.size() - 1).getString();
	}

	@Test
	void aCarriedPlayerTappingJumpTwentyTimesBreaksFree() {
		// Bob, facing Dev from two blocks away, picks Dev up.
		bob.m_7678_(0.5D, 0.0D, 2.5D, 180.0F, 0.0F);
		bob.m_20260_(true);
		// The answer equals Dev's id only when the server accepted. Bob's place and yaw put Dev
		// two blocks in front of him.
		assertEquals(dev.m_19879_(), bobRequests(dev.m_19879_()));
		game.tick();
		// One tap per tick, nineteen times, leaves the count one short of twenty.
		for (int tap = 1; tap <= 19; tap++) {
			game.pressKey(GLFW.GLFW_KEY_SPACE);
			game.releaseKey(GLFW.GLFW_KEY_SPACE);
			game.tick();
		}
		game.tick();
		assertEquals("Break free: 19/20 (tap Jump)", lastActionBar(dev));
		assertSame(bob, dev.m_20202_());
		game.pressKey(GLFW.GLFW_KEY_SPACE);
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		game.tick(2);
		assertEquals("You broke free!", lastActionBar(dev));
		assertNull(dev.m_20202_());
		bob.m_7678_(10.5D, 0.0D, 0.5D, 0.0F, 0.0F);
	}

	@Test
	void atHalfHealthItTakesThirtyTapsAndOnlyOneTapCountsPerTick() {
		bob.m_7678_(0.5D, 0.0D, 2.5D, 0.0F, 0.0F);
		bob.m_21153_(bob.m_21233_() * 0.5F);
		shiftF();
		assertSame(dev, bob.m_20202_());
		for (int tap = 1; tap <= 29; tap++) {
			// Two presses in the same tick. After 29 ticks the count reads 29, not 58, so the
			// second press of each pair is not counted.
			for (int press = 0; press < 2; press++)
				MobCarryEscapePacket.handle(new MobCarryEscapePacket(), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, bob));
			game.tick();
		}
		assertEquals("Break free: 29/30 (tap Jump)", lastActionBar(bob));
		assertSame(dev, bob.m_20202_());
		// The thirtieth press frees Bob at once, with no tick between the handler and the checks.
		MobCarryEscapePacket.handle(new MobCarryEscapePacket(), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, bob));
		assertEquals("You broke free!", lastActionBar(bob));
		assertNull(bob.m_20202_());
		// Health and place are restored because the other carry tests use Bob too.
		bob.m_21153_(bob.m_21233_());
		bob.m_7678_(10.5D, 0.0D, 0.5D, 0.0F, 0.0F);
	}
}
