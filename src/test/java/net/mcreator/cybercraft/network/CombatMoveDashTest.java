/*
 * Exercises dashes through the shared fixture. Dev presses keys on the client, DashPacket acts on
 * the server, and a far watcher's received messages show which animations went out. Before each
 * test, readyToMove releases the keys, waits out cooldowns, refills stamina to 100 and stands the
 * player facing south at the origin, so every cost is read from 100 (a dash is 10). Some tests
 * send DashPacket or SlidePacket directly to check the server's own refusals apart from the
 * client's.
 */
package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.network.CombatMoveFixture.*;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Side and directional dashes, driven by the keys on the client and carried out by DashPacket on the server. */
class CombatMoveDashTest {
	/**
	 * Every key a test may press; readyToMove releases each one so nothing held leaks from the
	 * previous test.
	 */
	private static final int[] KEYS = {GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_SPACE,
			GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_LEFT_SHIFT};

	@BeforeAll
	static void login() {
		loginDevAndWatcher();
	}

	@BeforeEach
	void ready() {
		readyToMove(KEYS);
	}

	@Test
	void aDoubleTapOfAOnTheGroundDashesLeftForTenStamina() {
		Vec3 start = player.m_20182_();
		doubleTap(GLFW.GLFW_KEY_A);
		game.tick(12);
		assertTrue(watcherSawAnimation("dash_left"));
		// Checked on both sides: the server's 90 and the client's synced copy.
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
		assertEquals(90.0D, vars(game.localPlayer()).Stamina, 1.0E-6);
		// Facing south (yaw 0) the player's left is +X.
		Vec3 moved = player.m_20182_().m_82546_(start);
		assertTrue(moved.f_82479_ > 2.0D, "moved " + moved);
		assertEquals(0.0D, moved.f_82481_, 1.0E-6);
	}

	@Test
	void aSideDashIsRefusedOutOfCombatModeInTheAirOnCooldownAndWithoutStamina() {
		// Each refusal shows as stamina staying at 100; the ticks in between let the mode sync,
		// the landing happen and cooldowns pass.
		setCombatMode(false);
		doubleTap(GLFW.GLFW_KEY_D);
		game.tick(3);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6, "out of combat mode");
		setCombatMode(true);

		// Three blocks up puts the player in the air for the next double tap.
		player.m_6034_(0.5D, 3.0D, 0.5D);
		game.tick();
		doubleTap(GLFW.GLFW_KEY_D);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6, "in the air");
		game.tick(20);

		// Two dashes back to back: the first costs 10, the second meets the cooldown.
		doubleTap(GLFW.GLFW_KEY_D);
		doubleTap(GLFW.GLFW_KEY_D);
		game.tick(3);
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6, "the second dash is on cooldown");
		game.tick(12);

		// With 5 left the dash still goes, overdrawing to 0 and exhaustion; the next one is refused.
		vars(player).Stamina = 5.0D;
		vars(player).markSyncDirty();
		game.tick(2);
		doubleTap(GLFW.GLFW_KEY_D);
		game.tick(12);
		assertTrue(vars(game.localPlayer()).StaminaExhausted);
		doubleTap(GLFW.GLFW_KEY_D);
		game.tick(3);
		// Two dash_right messages: one from the back-to-back pair and the overdrawn one at 5
		// stamina; every refused attempt sends none.
		assertEquals(2L, watcherMessages().stream()
				.filter(m -> m instanceof CombatAnimationSyncPacket sync && sync.animationId() != null && sync.animationId().m_135815_().equals("dash_right")).count());
	}

	@Test
	void theServerRefusesADashPacketOutOfCombatModeInTheAirOrOnCooldown() {
		setCombatMode(false);
		// The same refusals without the client's checks: out of combat mode, in the air, then two
		// packets in one tick of which only one costs stamina.
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		game.tick(2);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6);
		setCombatMode(true);
		player.m_6034_(0.5D, 3.0D, 0.5D);
		game.tick();
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		game.tick(2);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6);
		game.tick(20);
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.RIGHT, false));
		game.tick(2);
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
	}

	@Test
	void sprintJumpWithWLaunchesForwardAndTheLandingCancelsTheDash() {
		// Control and W for 3 ticks, then space held 2 ticks; the launch has already taken its 10
		// before the player lands.
		game.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.pressKey(GLFW.GLFW_KEY_W);
		game.tick(3);
		double z0 = player.m_20189_();
		game.pressKey(GLFW.GLFW_KEY_SPACE);
		game.tick(2);
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		game.releaseKey(GLFW.GLFW_KEY_W);
		assertFalse(player.m_20096_());
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
		int ticks = 0;
		// Waits for the ground, giving up after 40 ticks, then 2 more so the landing cancel
		// reaches both sides.
		while (!player.m_20096_() && ticks++ < 40)
			game.tick();
		game.tick(2);
		// The launch carries the player far beyond a sprint jump; on landing the cancel stops it dead.
		assertTrue(player.m_20189_() - z0 > 5.0D, "flew " + (player.m_20189_() - z0));
		assertEquals(0.0D, player.m_20184_().f_82481_, 1.0E-9);
		assertEquals(0.0D, game.localPlayer().m_20184_().f_82481_, 1.0E-9);
	}

	@Test
	void underwaterTheSprintJumpChordLaunchesTheSwimmerAlongItsLook() {
		net.minecraft.core.BlockPos feet = player.m_20183_();
		// Fills a 9 by 17 by 3 box with water around the feet, reaching furthest along +Z where
		// the swimmer heads; the finally block removes it even when an assertion fails.
		for (int dx = -4; dx <= 4; dx++)
			for (int dz = -4; dz <= 12; dz++)
				for (int dy = 0; dy <= 2; dy++)
					game.overworld.blocks.put(feet.m_7918_(dx, dy, dz), net.minecraft.world.level.block.Blocks.f_49990_.m_49966_());
		try {
			game.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
			game.pressKey(GLFW.GLFW_KEY_W);
			game.tick(5);
			assertTrue(player.m_6069_(), "swimming");
			double z0 = player.m_20189_();
			tap(GLFW.GLFW_KEY_SPACE);
			game.tick();
			// The swimming launch (the ground one would hop) costs double in water.
			assertEquals(net.minecraft.world.entity.Pose.SWIMMING, player.m_20089_());
			// Y stays at 0, so the swimmer went along its look rather than hopping up; 80 is twice
			// the ground dash's 10.
			assertEquals(0.0D, player.m_20186_(), 1.0E-9);
			assertTrue(player.m_20189_() - z0 > 1.0D, "launched " + (player.m_20189_() - z0));
			assertEquals(80.0D, vars(player).Stamina, 1.0E-6);
			game.releaseKey(GLFW.GLFW_KEY_W);
			game.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		} finally {
			for (int dx = -4; dx <= 4; dx++)
				for (int dz = -4; dz <= 12; dz++)
					for (int dy = 0; dy <= 2; dy++)
						game.overworld.blocks.remove(feet.m_7918_(dx, dy, dz));
		}
	}

	@Test
	void sprintJumpWithSOrADoubleTapOfSHopsBackward() {
		// Two ways to hop back, each moving over 2 blocks toward -Z for 10; the 60 ticks between
		// let the cooldown run out.
		game.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.pressKey(GLFW.GLFW_KEY_S);
		game.tick(2);
		double z0 = player.m_20189_();
		tap(GLFW.GLFW_KEY_SPACE);
		game.releaseKey(GLFW.GLFW_KEY_S);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.tick(25);
		assertTrue(z0 - player.m_20189_() > 2.0D, "hopped " + (z0 - player.m_20189_()));
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
		game.tick(60);

		z0 = player.m_20189_();
		doubleTap(GLFW.GLFW_KEY_S);
		game.tick(25);
		assertTrue(z0 - player.m_20189_() > 2.0D, "hopped " + (z0 - player.m_20189_()));
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
	}

	@Test
	void aDashDuringAComboIsAFeintWithItsCooldownParticlesAndSnapshotForTrackers() {
		// Driven by keys: the client captures its own snapshot (through the WalkAnimationStateAccessor mixin) and sends
		// the feint dash.
		double stamina = vars(player).Stamina;
		// A left click starts the combo with the jab, so the two presses of A that follow make a
		// dash inside it.
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		int before = feintParticles();
		tap(GLFW.GLFW_KEY_A);
		game.pressKey(GLFW.GLFW_KEY_A);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_A);
		game.tick(20);
		// The feint sends a burst of 10 particles and one snapshot to the watcher.
		assertEquals(10, feintParticles() - before);
		assertEquals(1L, watcherMessages().stream().filter(m -> m instanceof CombatFeintSnapshotPacket).count());
		// The jab's 5 and the feint dash's 10.
		assertEquals(stamina - 15.0D, vars(player).Stamina, 1.0E-6);
		vars(player).Stamina = 90.0D;
		vars(player).markSyncDirty();
		// 21 ticks on, an ordinary dash is still within the feint's 80-tick cooldown; after it, it goes.
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.RIGHT, false));
		game.tick(2);
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);
		game.tick(60);
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.RIGHT, false));
		game.tick(2);
		assertEquals(90.0D, vars(player).Stamina, 1.0E-6);

		// A slide that interrupts a combo is a feint too.
		ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.LEFT, false, true));
		// 21 ticks for the slide feint to run; the totals double to 20 particles and 2 snapshots.
		game.tick(21);
		assertEquals(20, feintParticles() - before);
		assertEquals(2L, watcherMessages().stream().filter(m -> m instanceof CombatFeintSnapshotPacket).count());
	}
}
