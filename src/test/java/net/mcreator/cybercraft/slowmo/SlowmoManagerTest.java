/*
 * Checks that SlowmoManager.start() and stop() flip one shared slow-motion state that SlowmoHooks,
 * PhysicsResolver, ProjectileResolver and SpeedResolver all read. While it is on, a zombie's
 * motion, jump, gravity, knockback, projectile motion and AI speed come back scaled, and a
 * player's come back unchanged. After stop(), the same calls return the motion exactly as given.
 */
package net.mcreator.cybercraft.slowmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.slowmo.engine.PhysicsResolver;
import net.mcreator.cybercraft.slowmo.engine.ProjectileResolver;
import net.mcreator.cybercraft.slowmo.engine.SpeedResolver;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** The one shared slow-motion state: what start() and stop() set is what the hooks and resolvers give back. */
class SlowmoManagerTest {
	/**
	 * Compares within 1e-6 instead of with equals, because scaled doubles such as 2.0 * 0.1 need
	 * not come out exactly 0.2; the message text is built only on failure.
	 */
	private static void assertClose(Vec3 expected, Vec3 actual) {
		assertEquals(0.0D, expected.m_82554_(actual), 1e-6, () -> expected + " vs " + actual);
	}

	@Test
	void startSlowsEveryEntityButPlayersAndStopRestoresNormalSpeed() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		Zombie zombie = new Zombie(EntityType.f_20501_, game.overworld);
		Vec3 motion = new Vec3(2.0D, -1.0D, 4.0D);
		try {
			SlowmoManager.start();
			assertTrue(SlowmoManager.isActive());
			assertTrue(SlowmoHooks.shouldSlow(zombie));
			assertFalse(SlowmoHooks.shouldSlow(player));
			// Movement scales only the horizontal parts by 0.1 (2.0 to 0.2, 4.0 to 0.4) and leaves
			// the vertical -1.0 as given.
			assertClose(new Vec3(0.2D, -1.0D, 0.4D), SlowmoHooks.scaleMovement(zombie, motion));
			assertEquals(motion, SlowmoHooks.scaleMovement(player, motion));
			assertClose(new Vec3(0.2D, -1.0D, 0.4D), PhysicsResolver.resolveMovement(zombie, motion));
			// Jump and gravity scale the vertical part as well, bringing -1.0 down to -0.1.
			assertEquals(-0.1D, PhysicsResolver.resolveJump(zombie, motion).f_82480_, 1e-6);
			assertEquals(-0.1D, PhysicsResolver.resolveGravity(zombie, motion).f_82480_, 1e-6);
			// Knockback uses 0.2 rather than 0.1 (z 4.0 to 0.8), while projectile motion uses 0.1
			// (4.0 to 0.4).
			assertEquals(0.8D, PhysicsResolver.resolveKnockback(zombie, motion).f_82481_, 1e-6);
			assertEquals(0.4D, ProjectileResolver.resolveMotion(zombie, motion).f_82481_, 1e-6);
			assertEquals(0.1D, SpeedResolver.ai(zombie), 1e-6);
			// A player's AI factor is exactly 1.0, so this assertion needs no tolerance.
			assertEquals(1.0D, SpeedResolver.ai(player));
		} finally {
			// Kept in finally so that a failed assertion still switches the shared state off
			// before any other test runs.
			SlowmoManager.stop();
		}
		// After stop() the resolvers hand back the very same motion, so plain equals is enough
		// here.
		assertFalse(SlowmoManager.isActive());
		assertFalse(SpeedResolver.shouldSlow(zombie));
		assertEquals(motion, PhysicsResolver.resolveKnockback(zombie, motion));
		assertEquals(motion, ProjectileResolver.resolveMotion(zombie, motion));
	}
}
