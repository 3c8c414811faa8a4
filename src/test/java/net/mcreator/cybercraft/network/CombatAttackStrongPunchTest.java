/*
 * Tests the charged strong punch from mouse holds. It covers the full-charge lunge with its impact
 * confirmation back to the client, early releases scaled by charge, and an uppercut switched on by
 * space mid-charge. It also covers refusal without stamina and start packets that overstate their
 * precharge. A full charge is a 40-tick hold, and damage is read as 20 minus the zombie's health.
 */
package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CombatAttackStrongPunchTest {
	@Test
	void aFullChargeLungesIntoTheMobAheadAndTheClientGetsTheImpact() {
		ServerPlayer player = fighter();
		// Five blocks ahead so the full lunge reaches it; 8 damage, 77 stamina and knockback past
		// 6.5 follow.
		Zombie zombie = zombieAhead(5.0D);
		int mark = mark();
		press();
		game().tick(40);
		release();
		assertEquals(12.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(zombie.m_21023_(MobEffects.f_19604_), "nausea");
		assertTrue(zombie.m_20189_() > 6.5D, "knocked back along the lunge");
		assertEquals(77.0D, vars(player).Stamina, 1.0E-6D);
		// Confirmed, the client ends the lunge in the short impact slide instead of running on into the miss slide.
		assertTrue(game().localPlayer().m_20189_() < 6.0D);
		// The charge, the long release, and the release replayed faster on the server's early impact confirmation.
		assertEquals(List.of("strong_punch", "strong_punch_long", "strong_punch_long"), animationsSince(mark).stream().filter(id -> !id.equals("none")).toList());
	}

	@Test
	void anEarlyReleaseHitsHarderTheLongerTheCharge() {
		// Paired by index with damage: 2, 8 and 16 ticks of charge give 2, 4 and 6, and each hold
		// lasts 5 ticks longer than the charge named.
		int[] chargeTicks = { 2, 8, 16 };
		float[] damage = { 2.0F, 4.0F, 6.0F };
		for (int i = 0; i < chargeTicks.length; i++) {
			fighter();
			Zombie zombie = zombieAhead(3.0D);
			press();
			game().tick(5 + chargeTicks[i]);
			release();
			game().tick(10);
			assertEquals(20.0F - damage[i], zombie.m_21223_(), 1.0E-4F, "charged " + chargeTicks[i] + " ticks");
			assertTrue(zombie.m_20189_() > 4.0D, "knocked back");
		}
	}

	@Test
	void spaceDuringTheChargeTurnsTheFullReleaseIntoAnUppercut() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(5.0D);
		// Space goes down 12 ticks into the charge and is held 2; the hold then runs to 40 as in
		// the plain full charge, which again gives 8.
		press();
		game().tick(12);
		game().pressKey(GLFW.GLFW_KEY_SPACE);
		game().tick(2);
		game().releaseKey(GLFW.GLFW_KEY_SPACE);
		game().tick(26);
		release();
		assertEquals(12.0F, zombie.m_21223_(), 1.0E-4F, "the punch");
		// Nine ticks later the uppercut takes 4 more (12 to 8) and the move costs 2 stamina more
		// than the plain punch's 77.
		game().tick(9);
		assertEquals(8.0F, zombie.m_21223_(), 1.0E-4F, "the uppercut");
		assertTrue(zombie.m_20184_().f_82480_ > 0.5D, "launched");
		assertEquals(75.0D, vars(player).Stamina, 1.0E-6D);
		game().tick(50);
		assertTrue(ComboStunRuntime.isStunned(zombie), "dazed 60 ticks");
		game().tick(12);
		assertFalse(ComboStunRuntime.isStunned(zombie));
	}

	@Test
	void withoutStaminaNoChargeStartsAndTheServerRefusesTheRelease() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.5D);
		// Zero stamina plus the exhausted flag, synced a tick before pressing, so the client
		// starts no charge and sends no animation.
		vars(player).Stamina = 0.0D;
		vars(player).StaminaExhausted = true;
		vars(player).markSyncDirty();
		game().tick();
		int mark = mark();
		press();
		game().tick(40);
		release();
		assertEquals(List.of(), animationsSince(mark));
		// Packets sent by hand, 25 ticks apart, still do nothing, so the server checks stamina on
		// its own.
		send(StrongAttackPacket.start());
		game().tick(25);
		send(StrongAttackPacket.releaseStarted(true, false, false));
		send(StrongAttackPacket.fullHit(0.0F, 0.0F));
		game().tick(2);
		assertEquals(20.0F, zombie.m_21223_());
	}

	@Test
	void aStartClaimingAFullPrechargeOrAFasterChargeRateStillWaitsOutTheCharge() {
		// Precharge ticks and rate per tick; two ticks after either start, the full hit still does
		// nothing.
		int[][] claims = { { 24, 1 }, { 0, 100 } };
		for (int[] claim : claims) {
			fighter();
			Zombie zombie = zombieAhead(1.5D);
			send(StrongAttackPacket.startWithPrecharge(claim[0], claim[1]));
			game().tick(2);
			send(StrongAttackPacket.releaseStarted(true, false, false));
			send(StrongAttackPacket.fullHit(0.0F, 0.0F));
			game().tick(2);
			assertEquals(20.0F, zombie.m_21223_(), "claimed " + claim[0] + " ticks at " + claim[1] + " a tick");
		}
		// A combo follow-up's own head start of 2 ticks at 2 a tick is full after 11 ticks.
		fighter();
		Zombie zombie = zombieAhead(1.5D);
		// 2 + 11 × 2 = 24, the same count the first claim named, so 12 ticks clear it and the full
		// hit deals 4.
		send(StrongAttackPacket.startWithPrecharge(2, 2));
		game().tick(12);
		send(StrongAttackPacket.releaseStarted(true, false, false));
		send(StrongAttackPacket.fullHit(0.0F, 0.0F));
		game().tick(2);
		assertEquals(16.0F, zombie.m_21223_(), 1.0E-4F);
	}
}
