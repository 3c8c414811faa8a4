/*
 * Checks how the boost changes the vertical motion of the client's own player, by comparing that
 * motion at the end of its tick with the motion after the mod's tick procedure. A highest-priority
 * listener, registered once, stores the earlier value in before and runs ahead of the mod's
 * handler on the same event. after reads the motion once the tick is done. Each test starts at the
 * origin on the ground, with no effects, no block at the origin, zero motion and a reset cooldown.
 */
package net.mcreator.cybercraft.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.procedures.SandevistanFixture.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/** Job 4, the boost's movement (PlayerTickProcedure on the client's own player, whose movement counts): climb, jump, fall. */
class SandevistanBoostMovementTest {
	/** The client player's vertical motion at the end of its tick, before the mod's PlayerTickProcedure. */
	private static double before;

	private static double after() {
		return game.localPlayer().m_20184_().f_82480_;
	}

	private static void boost() {
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.pressKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
		assertTrue(game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
	}

	@BeforeEach
	void standingWithoutBoostAt(/* the origin */) {
		if (game == null) {
			loginDev();
			TestGame.installImplantAndPressV(player);
			MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, TickEvent.PlayerTickEvent.class, event -> {
				// Only the END phase of the local player is recorded; events from the server
				// player would otherwise overwrite before.
				if (event.phase == TickEvent.Phase.END && event.player == game.localPlayer())
					before = event.player.m_20184_().f_82480_;
			});
		}
		player.m_21219_();
		player.m_21219_();
		game.overworld.blocks.remove(BlockPos.f_121853_);
		player.m_6034_(0.5D, 0.0D, 0.5D);
		game.localPlayer().m_20256_(Vec3.f_82478_);
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		game.tick(3);
		// Three ticks let the player settle on the ground, which the assertion then requires
		// before any boost.
		assertTrue(game.localPlayer().m_20096_());
	}

	@Test
	void onAClimbableBlockTheBoostClimbsAtLeast045ATick() {
		// The block placed at the player's feet gets the tag this test relies on for climbing.
		Block ladder = new Block(BlockBehaviour.Properties.m_284310_().m_60910_());
		ladder.tags.add(BlockTags.f_13082_);
		game.overworld.blocks.put(BlockPos.f_121853_, ladder.m_49966_());
		boost();
		assertTrue(before < 0.45D);
		// Upward motion below 0.45 is raised to exactly 0.45.
		assertEquals(0.45D, after());
	}

	@Test
	void aJumpUnderTheBoostLeavesTheGroundAt052() {
		boost(); // arms the jump while on the ground
		game.pressKey(GLFW.GLFW_KEY_SPACE);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		// The jump alone gave some upward motion below 0.52, and the boost replaces it with
		// exactly 0.52.
		assertTrue(before > 0.01D && before < 0.52D, String.valueOf(before));
		assertEquals(0.52D, after());
	}

	@Test
	void fallingUnderTheBoostPullsDown0025MoreATickToAtMost125() {
		player.m_6034_(0.5D, 6.0D, 0.5D);
		boost();
		for (int tick = 0; tick < 2; tick++) {
			game.tick();
			assertTrue(before < -0.01D);
			// On each falling tick the boost subtracts a further 0.025 from the motion recorded in
			// before.
			assertEquals(before - 0.025D, after(), 1e-12);
		}
		// A long fall, the boost taken on its last tick.
		player.m_21219_();
		player.m_6034_(0.5D, 20.0D, 0.5D);
		// 19 ticks of falling from height 20 build enough speed that one more 0.025 would pass
		// -1.25, so the cap is what shows.
		game.tick(19);
		boost();
		assertTrue(before - 0.025D < -1.25D, String.valueOf(before));
		assertEquals(-1.25D, after());
	}
}
