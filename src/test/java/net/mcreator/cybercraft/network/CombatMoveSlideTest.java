/*
 * Exercises slides through the same fixture as the dashes. Shift plus a double tap of A slides
 * sideways; control plus W, then a tap of C, slides forward with a low hitbox flag in the
 * persistent data of both player copies. Checks read the pose, position, stamina and that flag,
 * and count the slide animations the watcher received. Cancels, a brake into a dash, and refusals
 * in water, in the air, on cooldown or when exhausted follow.
 */
package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.network.CombatMoveFixture.*;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Side and forward slides, driven by the keys on the client and carried out by SlidePacket on the server. */
class CombatMoveSlideTest {
	/**
	 * C is included because the forward slide taps it.
	 */
	private static final int[] KEYS = {GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_SPACE,
			GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_C};

	@BeforeAll
	static void login() {
		loginDevAndWatcher();
	}

	@BeforeEach
	void ready() {
		readyToMove(KEYS);
	}

	/**
	 * The key read from persistent data on server and client to tell whether the low box is up.
	 */
	private static final String LOW_HITBOX = "cybercraft_forward_slide_low_hitbox";

	private static void sideSlideLeft() {
		// Shift stays down after the double tap; each test releases it itself, which ends the
		// crouch.
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		doubleTap(GLFW.GLFW_KEY_A);
	}

	private static void forwardSlide() {
		// Two ticks of sprinting forward before the C tap; W and control stay held for the slide.
		game.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.pressKey(GLFW.GLFW_KEY_W);
		game.tick(2);
		tap(GLFW.GLFW_KEY_C);
	}

	@Test
	void shiftAndADoubleTapSlideSidewaysCrouchedFor45Ticks() {
		Vec3 start = player.m_20182_();
		sideSlideLeft();
		game.tick(3);
		assertTrue(watcherSawAnimation("slide_left"));
		// Still crouching 38 ticks in, standing 10 ticks after shift goes up, slid over 9 along
		// +X, and stamina untouched at 100.
		assertEquals(Pose.CROUCHING, player.m_20089_());
		game.tick(35);
		assertEquals(Pose.CROUCHING, player.m_20089_());
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick(10);
		assertEquals(Pose.STANDING, player.m_20089_());
		Vec3 moved = player.m_20182_().m_82546_(start);
		assertTrue(moved.f_82479_ > 9.0D, "slid " + moved);
		assertEquals(0.0D, player.m_20184_().f_82479_, 1.0E-9);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6);
	}

	@Test
	void cWithWHeldWhileSprintingSlidesForwardWithALowHitboxThatKeepsOutSuffocation() {
		Vec3 start = player.m_20182_();
		forwardSlide();
		game.tick(3);
		assertTrue(watcherSawAnimation("slide_forward"));
		assertTrue(player.getPersistentData().m_128471_(LOW_HITBOX));
		assertTrue(game.localPlayer().getPersistentData().m_128471_(LOW_HITBOX));
		float health = player.m_21223_();
		// The damage kind the low box keeps out is refused with health unchanged, and accepted
		// once the flag has cleared 55 ticks later.
		assertFalse(player.m_6469_(player.m_269291_().m_269318_(), 1.0F));
		assertEquals(health, player.m_21223_());
		game.tick(55);
		assertFalse(player.getPersistentData().m_128471_(LOW_HITBOX));
		assertFalse(game.localPlayer().getPersistentData().m_128471_(LOW_HITBOX));
		assertTrue(player.m_20189_() - start.f_82481_ > 8.0D, "slid " + player.m_20182_().m_82546_(start));
		assertTrue(player.m_6469_(player.m_269291_().m_269318_(), 1.0F));
	}

	@Test
	void aForwardSlideAskedForWhileTheSlideCooldownRunsLeavesNoLowHitbox() {
		sideSlideLeft();
		game.tick(3);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		// Sent 3 ticks into a side slide while the slide cooldown runs; neither the low box flag
		// nor a stamina hold may stay behind.
		ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.FORWARD, true));
		game.tick(60);
		assertFalse(player.getPersistentData().m_128471_(LOW_HITBOX));
		assertFalse(SlidePacket.isStaminaBusy(player));
	}

	@Test
	void jumpCancelsASideSlideAndReleasingWCancelsAForwardSlide() {
		Vec3 start = player.m_20182_();
		sideSlideLeft();
		game.tick(5);
		// A jump 5 ticks in; two ticks after it, x may move no more than 0.05 over the next ten.
		tap(GLFW.GLFW_KEY_SPACE);
		game.tick(2);
		double x = player.m_20185_();
		game.tick(10);
		assertEquals(x, player.m_20185_(), 0.05D, "the side slide stopped after " + (x - start.f_82479_));
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick(60);

		// The 60 ticks before let the side slide's cooldown pass; letting go of W and control then
		// stops the forward slide the same way.
		forwardSlide();
		game.tick(5);
		game.releaseKey(GLFW.GLFW_KEY_W);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.tick(2);
		double z = player.m_20189_();
		game.tick(12);
		assertEquals(z, player.m_20189_(), 0.05D);
		assertFalse(player.getPersistentData().m_128471_(LOW_HITBOX));
	}

	@Test
	void aDoubleTapOfDDuringASideSlideBrakesItThenDashesRight() {
		sideSlideLeft();
		game.tick(8);
		// The double tap of D comes 8 ticks into a left slide; the highest x over 40 ticks shows
		// the slide ran out before the dash brought the player back over 2.
		doubleTap(GLFW.GLFW_KEY_D);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		// The brake lets the slide run out, then the dash goes right: back towards -X after the left slide.
		double furthest = player.m_20185_();
		for (int i = 0; i < 40; i++) {
			game.tick();
			furthest = Math.max(furthest, player.m_20185_());
		}
		assertTrue(watcherSawAnimation("dash_right"));
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
		assertTrue(furthest - player.m_20185_() > 2.0D, "x " + player.m_20185_() + " after the brake reached " + furthest);
	}

	@Test
	void aSlideIsRefusedInWaterOnCooldownWhenExhaustedAndForwardInTheAir() {
		sideSlideLeft();
		game.tick(10);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick(5);
		double x = player.m_20185_();
		// Five ticks after the first slide ended, the second is still on cooldown, so the count
		// stays 1.
		sideSlideLeft();
		game.tick(5);
		assertEquals(1L, animations("slide_left"), "the second slide is on cooldown");
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick(60);

		// Zero stamina and exhausted, synced two ticks before trying: still only the first slide.
		vars(player).Stamina = 0.0D;
		vars(player).StaminaExhausted = true;
		vars(player).markSyncDirty();
		game.tick(2);
		sideSlideLeft();
		game.tick(3);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertEquals(1L, animations("slide_left"), "exhausted");
		vars(player).Stamina = 100.0D;
		vars(player).StaminaExhausted = false;
		vars(player).markSyncDirty();

		// Three blocks up for the air case; the forward slide is refused at once, so no
		// slide_forward message went out.
		player.m_6034_(0.5D, 3.0D, 0.5D);
		game.tick();
		forwardSlide();
		assertEquals(0L, animations("slide_forward"), "in the air");
		game.releaseKey(GLFW.GLFW_KEY_W);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.tick(20);

		BlockPos feet = player.m_20183_();
		// Water in a 5 by 5 square at the feet's height, removed in finally; the client must see
		// itself in water before the attempt.
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -2; dz <= 2; dz++)
				game.overworld.blocks.put(feet.m_7918_(dx, 0, dz), Blocks.f_49990_.m_49966_());
		game.tick(3);
		try {
			assertTrue(game.localPlayer().m_20069_());
			sideSlideLeft();
			game.tick(3);
			assertEquals(1L, animations("slide_left"), "in water");
		} finally {
			for (int dx = -2; dx <= 2; dx++)
				for (int dz = -2; dz <= 2; dz++)
					game.overworld.blocks.remove(feet.m_7918_(dx, 0, dz));
		}
	}

	/**
	 * Counts the watcher's animation messages with this path since the test's mark.
	 */
	private static long animations(String path) {
		return watcherMessages().stream()
				.filter(m -> m instanceof CombatAnimationSyncPacket sync && sync.animationId() != null && sync.animationId().m_135815_().equals(path)).count();
	}
}
