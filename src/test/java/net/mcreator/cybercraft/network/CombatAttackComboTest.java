/*
 * Tests the server side of the jab, jab, kick combo. A stage is paid by its startup packet and
 * struck by a later hit packet. Damage, stun, knockback and stamina follow only when the hit
 * arrives paid, in order and within the timing window. A zombie 1.5 ahead of the fighter takes the
 * hits, and the last test spreads the kick over two zombies and slams one into a wall.
 */
package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CombatAttackComboTest {
	/** Pays a stage (the startup packet), then throws its hit the given ticks later, as the client does. */
	private static void stage(int stage, int ticksBeforeHit) {
		// The startup is sent first and pays, whether or not the hit that follows is accepted.
		send(ComboAttackPacket.startup(stage));
		game().tick(ticksBeforeHit);
		send(new ComboAttackPacket(stage));
		game().tick();
	}

	@Test
	void leftClicksThrowJabJabKickOnTheMobAhead() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.5D);
		int mark = mark();
		click();
		// Nine ticks in, only the first jab has landed: 20 - 2 = 18.
		game().tick(4);
		click(); // queues jab 2
		game().tick(5);
		assertEquals(18.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(ComboStunRuntime.isStunned(zombie));
		assertTrue(zombie.m_20184_().f_82481_ > 0.2D, "the jab pushes the mob away");
		click(); // queues the kick
		game().tick(7);
		// The second jab brings it to 16, and the kick, 8 ticks later, takes 6 more, leaving 10.
		assertEquals(16.0F, zombie.m_21223_(), 1.0E-4F);
		game().tick(8);
		assertEquals(10.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(zombie.m_20184_().f_82481_ > 0.5D && zombie.m_20184_().f_82480_ > 0.0D, "the kick knocks the mob back and up");
		// The three stages have brought stamina down from 100 to 80.
		assertEquals(80.0D, vars(player).Stamina, 1.0E-6D);
		assertEquals(List.of("jab", "jab2", "kick"), animationsSince(mark).stream().filter(id -> !id.equals("none")).toList());
		game().tick(10);
		// Ten ticks after the kick the stun has run out.
		assertFalse(ComboStunRuntime.isStunned(zombie), "the kick stuns for 10 ticks");
	}

	@Test
	void theServerAcceptsAStageOnlyPaidAndInTheChainTiming() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.5D);
		// A hit with no startup is dropped and costs nothing.
		send(new ComboAttackPacket(1)); // not paid
		game().tick();
		stage(2, 6); // no jab before it
		assertEquals(20.0F, zombie.m_21223_());
		assertEquals(95.0D, vars(player).Stamina, 1.0E-6D, "the startup pays even when the hit is refused");
		// A jab struck 21 ticks after its startup is refused, while one struck after 1 tick lands.
		stage(1, 21); // paid too long ago
		assertEquals(20.0F, zombie.m_21223_());
		stage(1, 1);
		assertEquals(18.0F, zombie.m_21223_());
		// The second stage is accepted only between 5 and 20 ticks after the jab; here it comes 2
		// ticks after and then 26 ticks after, and both are refused.
		stage(2, 1); // under 5 ticks after the jab
		assertEquals(18.0F, zombie.m_21223_());
		game().tick(25);
		stage(2, 1); // over 20 ticks after the jab
		assertEquals(18.0F, zombie.m_21223_());
	}

	@Test
	void aStunnedOrExhaustedPlayerPaysNothingAndHitsNothing() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.5D);
		// While stunned, the fighter is neither charged for the startup nor able to hit.
		ComboStunRuntime.applyStun(player, 30);
		stage(1, 1);
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6D);
		game().tick(30);
		vars(player).Stamina = 40.0D;
		// An exhausted fighter lands no hit; stamina may regenerate but never drops below 40.
		vars(player).StaminaExhausted = true;
		stage(1, 1);
		assertEquals(20.0F, zombie.m_21223_());
		assertTrue(vars(player).Stamina >= 40.0D);
	}

	@Test
	void theKickSharesItsDamageOverUpToThreeMobsAndSlamsThemIntoAWall() {
		fighter();
		Zombie first = zombieAhead(1.5D);
		stage(1, 1);
		game().tick(6);
		stage(2, 1);
		game().tick(6);
		// The first zombie is moved beside the second so the kick reaches both, and each takes
		// 5.4: the first ends at 20 - 2 - 2 - 5.4 and the second at 20 - 5.4.
		first.m_6034_(0.5D, 0.0D, 2.0D);
		Zombie second = zombieAhead(1.5D);
		second.m_6034_(1.5D, 0.0D, 2.0D);
		stage(3, 1);
		assertEquals(20.0F - 2.0F - 2.0F - 5.4F, first.m_21223_(), 1.0E-4F);
		assertEquals(20.0F - 5.4F, second.m_21223_(), 1.0E-4F);

		fighter();
		Zombie slammed = zombieAhead(1.5D);
		for (int y = 0; y < 3; y++)
			block(0, y, 3, Blocks.f_50723_);
		stage(1, 1);
		game().tick(6);
		stage(2, 1);
		game().tick(6);
		slammed.m_6034_(0.5D, 0.0D, 2.0D);
		float beforeKick = slammed.m_21223_();
		stage(3, 1);
		game().tick(5);
		// With a single target the kick does its full 6, and the slam, within 5 ticks, takes 4
		// more.
		assertEquals(beforeKick - 6.0F - 4.0F, slammed.m_21223_(), 1.0E-4F, "the kick, then the wall");
	}
}
