/*
 * Checks the shift and click strong kick driven through client keys: a tap, a held charge whose
 * release tier sets damage and stamina cost, and a full-charge rush that carries the zombie. It
 * also covers walls that either break or slam the mob, and a door opened on the way. The last test
 * sends start packets straight to the server with overstated precharge claims. Zombie health
 * starts at 20, so 15, 13 and 12 mean 5, 7 and 8 damage.
 */
package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CombatAttackStrongKickTest {
	/** Shift + left click held the given ticks (1 is a tap). */
	private static void kick(int heldTicks) {
		// Shift is held around the whole mouse hold, from before the press until after the
		// release, so every held tick is part of the kick.
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		press();
		game().tick(heldTicks);
		release();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
	}

	@Test
	void shiftTapKicksTheMobAhead() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(2.0D);
		int mark = mark();
		kick(1);
		game().tick(6);
		assertEquals(15.0F, zombie.m_21223_(), 1.0E-4F);
		// 87 is left after the tap, against 75 for the full charge and 78 to 82 for the medium
		// tier.
		assertEquals(87.0D, vars(player).Stamina, 1.0E-6D);
		assertTrue(zombie.m_20184_().f_82481_ > 0.5D, "knocked back");
		assertEquals(List.of("strong_kick_tap"), animationsSince(mark).stream().filter(id -> !id.equals("none")).toList());
	}

	@Test
	void aFullChargeDragsTheMobAlongTheRushThenPopsIt() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(2.0D);
		// Checked right at release: the zombie is still at 20 and within 1.5 of the player past z
		// 8; five ticks later it takes 8 and flies off.
		kick(40);
		assertEquals(75.0D, vars(player).Stamina, 1.0E-6D);
		assertEquals(20.0F, zombie.m_21223_(), "still carried");
		assertTrue(zombie.m_20189_() > 8.0D && zombie.m_20189_() - player.m_20189_() < 1.5D, "dragged ahead of the player");
		game().tick(5);
		assertEquals(12.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(zombie.m_20184_().f_82481_ > 1.0D, "released with a pop");
	}

	@Test
	void theReleaseTierSetsDamageAndCost() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(2.0D);
		kick(19); // about 14 ticks of charge on the server: the medium tier
		game().tick(12);
		assertEquals(13.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(vars(player).Stamina > 78.0D && vars(player).Stamina < 82.0D, "a medium kick costs 18 to 22");
	}

	@Test
	void aFullKickIntoAWallPausesOnTheTorsoThenBreaksSoftWallsOrSlams() {
		// The same kick runs against two wall kinds, three blocks high at z 8. Only the first kind
		// breaks, yet both deal 14 (20 to 6) and stun.
		for (Block wall : new Block[] { Blocks.f_50058_, Blocks.f_50723_ }) {
			fighter();
			Zombie zombie = zombieAhead(2.0D);
			for (int y = 0; y < 3; y++)
				block(0, y, 8, wall);
			kick(45);
			game().tick(15);
			assertEquals(20.0F, zombie.m_21223_(), "held in the torso pause");
			game().tick(10);
			assertEquals(6.0F, zombie.m_21223_(), 1.0E-4F, "the kick and the wall");
			assertTrue(ComboStunRuntime.isStunned(zombie));
			boolean broken = wall == Blocks.f_50058_;
			for (int y = 0; y < 2; y++) // the blocks the mob's body meets
				assertEquals(broken, !game().overworld.blocks.containsKey(new BlockPos(0, y, 8)), "block at y " + y);
		}
	}

	@Test
	void theKickRushOpensAClosedDoorAhead() {
		fighter();
		Block door = Blocks.f_50154_;
		// Both halves of the door are placed by hand at z 4 on the rush's path: the lower one as
		// the default state, the upper one with its half property set.
		game().overworld.blocks.put(new BlockPos(0, 0, 4), door.m_49966_());
		game().overworld.blocks.put(new BlockPos(0, 1, 4), door.m_49966_().m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER));
		kick(45);
		game().tick(5);
		assertTrue(game().overworld.blocks.get(new BlockPos(0, 0, 4)).m_61143_(BlockStateProperties.f_61446_));
		assertTrue(game().overworld.blocks.get(new BlockPos(0, 1, 4)).m_61143_(BlockStateProperties.f_61446_));
	}

	@Test
	void aStartClaimingAFullPrechargeOrAFasterChargeRateKicksOnlyAsHardAsTheChargeHeld() {
		// Each pair is precharge ticks and charge rate per tick. One tick between start and
		// release still yields only the low tier, whatever the claim.
		int[][] claims = { { 33, 1 }, { 0, 100 } };
		float[] health = { 15.0F, 17.0F }; // the low tier, and the low tier of a fast follow-up
		for (int i = 0; i < claims.length; i++) {
			fighter();
			Zombie zombie = zombieAhead(2.0D);
			send(StrongKickPacket.startWithPrecharge(claims[i][0], claims[i][1]));
			game().tick();
			send(StrongKickPacket.release(0.0F, 0.0F, false));
			send(StrongKickPacket.travelHit(0.0F, 0.0F));
			game().tick(12);
			assertEquals(health[i], zombie.m_21223_(), 1.0E-4F, "claimed " + claims[i][0] + " ticks at " + claims[i][1] + " a tick");
		}
	}
}
