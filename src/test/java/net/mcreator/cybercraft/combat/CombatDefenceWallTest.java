/*
 * Tests the wall impact and the movement lock it leaves, using a five-by-three wall built in the
 * plane z = 4 before each test and removed after it. A zombie stands ahead of the logged-in player
 * in combat mode. Slams are counted through the level's played WALL_SLAM sounds, so every test
 * compares the count before and after rather than an absolute number. Each test either drives real
 * left clicks or calls `CombatWallImpactRuntime.arm` directly and then sets a velocity towards +Z.
 * It then checks the slam, the stun, the lock on the zombie's attribute and, for a player, the
 * client-side lock.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.combat.CombatDefenceFixture.*;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.mcreator.cybercraft.client.animation.WallImpactMovementLockClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Wall impacts (CombatWallImpactRuntime) and the movement lock they leave (WallImpactMovementLockRuntime). */
class CombatDefenceWallTest {
	/**
	 * Replaced before each test and discarded after it, so no test sees a zombie left over from
	 * another.
	 */
	private Zombie zombie;

	@BeforeAll
	static void login() {
		loginDev();
	}

	@BeforeEach
	void ready() {
		game.tick(40);
		zombie = zombieAheadInCombatMode();
		// Fills x from -2 to 2 and y from 0 to 2 at z = 4, giving 15 blocks across the zombie's
		// path towards +Z.
		for (int x = -2; x <= 2; x++)
			for (int y = 0; y <= 2; y++)
				game.overworld.blocks.put(new BlockPos(x, y, 4), Blocks.f_50652_.m_49966_());
		// Gives the level a few ticks with the wall in place before a test launches anything at
		// it.
		game.tick(3);
	}

	@AfterEach
	void clear() {
		zombie.m_146870_();
		// Takes out exactly the 15 positions that setup added, so the next test's wall starts from
		// the same state.
		for (int x = -2; x <= 2; x++)
			for (int y = 0; y <= 2; y++)
				game.overworld.blocks.remove(new BlockPos(x, y, 4));
		game.tick();
	}

	private static long slams() {
		// Counts every matching sound the overworld has recorded so far, so the value only grows
		// and callers work with differences.
		return game.overworld.playedSounds.stream().filter(s -> s.sound() == CybercraftModSounds.WALL_SLAM.get()).count();
	}

	/** Launches the zombie towards the wall (+Z) as a hit does: armed for a wall impact, then knocked back. */
	private void launch(double speedZ) {
		// Arming has to come before the velocity is set, because a launch is the arm followed by
		// the knockback.
		CombatWallImpactRuntime.arm(player, zombie, 6.0F, new Vec3(0.0D, 0.0D, 1.0D), false);
		zombie.m_20334_(0.0D, 0.0D, speedZ);
	}

	@Test
	void theThirdComboHitKnocksAMobIntoTheWallForTheWallDamageAStunAndTheSlam() {
		long slams = slams();
		int particles = game.overworld.sentParticles.size();
		float health = zombie.m_21223_();
		// Clicks at most three times and stops as soon as a slam is heard, so a combo that reaches
		// the wall early is not clicked again.
		for (int click = 0; click < 3 && slams() == slams; click++) {
			game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
			game.tick();
			game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
			// Waits up to 9 ticks after each click for the slam before the next click.
			for (int i = 0; i < 9 && slams() == slams; i++)
				game.tick();
		}
		assertEquals(slams + 1, slams());
		assertTrue(game.overworld.sentParticles.size() > particles);
		assertTrue(health - zombie.m_21223_() > 10.0F, "two jabs, the kick and the wall: " + zombie.m_21223_());
		assertTrue(ComboStunRuntime.isStunned(zombie));
		assertTrue(WallImpactMovementLockRuntime.isMovementLocked(zombie));
		// While the lock holds, the zombie's attribute reads exactly zero.
		assertEquals(0.0D, zombie.m_21133_(Attributes.f_22279_), 1.0E-9);
		// Stun and lock are checked at different points: the stun must still hold 19 ticks after
		// the slam, and the lock must be gone 2 ticks later, 21 ticks in.
		game.tick(19);
		assertTrue(ComboStunRuntime.isStunned(zombie), "at least 20 ticks");
		game.tick(2);
		assertFalse(WallImpactMovementLockRuntime.isMovementLocked(zombie), "the one-second lock ran out");
	}

	@Test
	void trackingEndsWhenTheTargetStopsTurnsOrTouchesWater() {
		long slams = slams();
		// Arms with no speed, then adds speed two ticks later: tracking ends while the target
		// stands still, so the later movement produces no slam.
		launch(0.0D);
		game.tick(2);
		zombie.m_20334_(0.0D, 0.0D, 0.6D);
		game.tick(6);
		assertEquals(slams, slams(), "stopped");

		// Puts the zombie back two blocks short of the wall before each case, so every case covers
		// the same distance.
		zombie.m_6034_(0.5D, 0.0D, 2.0D);
		launch(0.6D);
		game.tick();
		// One tick of purely sideways speed counts as a turn, and tracking stops even though +Z
		// speed is restored afterwards.
		zombie.m_20334_(0.6D, 0.0D, 0.0D);
		game.tick();
		zombie.m_20334_(0.0D, 0.0D, 0.6D);
		game.tick(6);
		assertEquals(slams, slams(), "turned");

		zombie.m_6034_(0.5D, 0.0D, 2.0D);
		// Places the block the assertion calls water at the zombie's feet two ticks before the
		// launch, and takes it away once the case has been checked.
		game.overworld.blocks.put(new BlockPos(0, 0, 2), Blocks.f_49990_.m_49966_());
		game.tick(2);
		launch(0.6D);
		game.tick(6);
		game.overworld.blocks.remove(new BlockPos(0, 0, 2));
		assertEquals(slams, slams(), "in water");

		zombie.m_6034_(0.5D, 0.0D, 2.0D);
		// Zeroes this field before the control case, which then has to produce exactly one slam.
		zombie.f_19802_ = 0;
		launch(0.6D);
		game.tick(6);
		assertEquals(slams + 1, slams(), "nothing in the way of the slam");
	}

	@Test
	void aPlayerKnockedIntoAWallHasItsClientLockedForOneSecond() {
		ServerPlayer attacker = game.login("Attacker");
		// The attacker stands behind the player on the -Z side, so the push along +Z carries the
		// player towards the wall.
		attacker.m_6034_(0.5D, 0.0D, -3.5D);
		// Removes the zombie so the only body that can reach the wall is the player.
		zombie.m_146870_();
		player.m_6034_(0.5D, 0.0D, 2.0D);
		game.tick(2);
		CombatWallImpactRuntime.arm(attacker, player, 4.0F, new Vec3(0.0D, 0.0D, 1.0D), false);
		player.m_20334_(0.0D, 0.0D, 0.6D);
		player.f_19864_ = true;
		int ticks = 0;
		// Polls for up to 10 ticks until the server locks the player.
		while (!WallImpactMovementLockRuntime.isMovementLocked(player) && ticks++ < 10)
			game.tick();
		assertTrue(WallImpactMovementLockRuntime.isMovementLocked(player));
		assertEquals(0.0D, player.m_21133_(Attributes.f_22279_), 1.0E-9);
		// The client lock is checked one tick after the server lock, which gives the state time to
		// reach the client.
		game.tick();
		assertTrue(WallImpactMovementLockClient.isMovementLocked());
		game.pressKey(GLFW.GLFW_KEY_S);
		// With the S key held, the local player's z may drift by no more than 0.05 over the next
		// 10 ticks.
		double z = game.localPlayer().m_20189_();
		game.tick(10);
		assertEquals(z, game.localPlayer().m_20189_(), 0.05D);
		// Twelve more ticks take the total past one second, after which both locks are released
		// and the attribute is back at 0.1.
		game.tick(12);
		assertFalse(WallImpactMovementLockRuntime.isMovementLocked(player));
		assertFalse(WallImpactMovementLockClient.isMovementLocked());
		assertEquals(0.1D, player.m_21133_(Attributes.f_22279_), 1.0E-9);
		game.releaseKey(GLFW.GLFW_KEY_S);
	}

	@Test
	void theLockOnlyExtendsAndEndsOnDeathOrLeaving() {
		WallImpactMovementLockRuntime.applyLock(zombie, 10);
		// A second lock for 3 ticks after one for 10 must not shorten it, so the zombie is still
		// locked after 5 ticks.
		WallImpactMovementLockRuntime.applyLock(zombie, 3);
		game.tick(5);
		assertTrue(WallImpactMovementLockRuntime.isMovementLocked(zombie), "a shorter lock does not cut it short");
		// The 100 damage is enough to kill, and the lock is gone at once, with no tick in between.
		zombie.m_6469_(player.m_269291_().m_269264_(), 100.0F);
		assertFalse(WallImpactMovementLockRuntime.isMovementLocked(zombie), "death");

		Zombie other = new Zombie(EntityType.f_20501_, game.overworld);
		game.overworld.m_7967_(other);
		WallImpactMovementLockRuntime.applyOneSecondLock(other);
		other.m_146870_();
		game.tick();
		assertFalse(WallImpactMovementLockRuntime.isMovementLocked(other), "left the level");
		// After removal the two attribute readings must match again, so the lock leaves nothing
		// behind on the attribute.
		assertEquals(other.m_21172_(Attributes.f_22279_), other.m_21133_(Attributes.f_22279_), 1.0E-9);
	}
}
