/*
 * Tests the fury barrage end to end: the simulated client holds the right button to guard, then
 * presses and holds the left button, and each test ticks the shared game and checks server and
 * client state together. Every test takes a fighter and a zombie from CombatAttackFixture, then
 * asserts the zombie's health, the fighter's stamina, positions and the animations sent since a
 * mark. After each test, letGo releases both buttons and runs 40 ticks so that any barrage or
 * release has finished before the next test starts. Tests that loop over cases call letGo
 * themselves between passes, because the @AfterEach hook runs only once at the end.
 */
package net.mcreator.cybercraft.combat;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.animation.FuryBarrageClient;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CombatAttackFuryBarrageTest {
	/** Guard (right button) held, then the left button pressed and held: the barrage input. */
	private static void guardAndPress() {
		// The guard is held for three ticks before the left press, so the held guard is already up
		// when the press arrives and the press is read as the barrage input rather than a plain
		// click.
		game().pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game().tick(3);
		press();
	}

	/** Lets go of both buttons and lets whatever the release started play out. */
	@AfterEach
	void letGo() {
		// The left button is released first, then the guard; the 40 ticks leave room for a strong
		// release and its recovery to finish.
		release();
		game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game().tick(40);
	}

	private static boolean barrageRunning(ServerPlayer player) {
		// The barrage counts as running if either side still has it active, so an assertFalse
		// passes only once both the server and the client have stopped.
		return FuryBarrageRuntime.isActive(player) || FuryBarrageClient.isActive();
	}

	@Test
	void guardAndLeftClickPunchTheMobAheadPullInAndEndOnTheStrongRelease() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(3.0D);
		// Animations from this mark on are compared at the end, so earlier tests' animations are
		// ignored.
		int mark = mark();
		guardAndPress();
		game().tick(10);
		assertTrue(barrageRunning(player));
		// One opener punch of 0.2 takes the zombie from 20 to 19.8.
		assertEquals(19.8F, zombie.m_21223_(), 1.0E-4F, "the opener landed on its frame");
		assertTrue(ComboStunRuntime.isStunned(zombie));
		assertEquals(1.0D, zombie.m_20189_() - player.m_20189_(), 0.05D, "pulled in to one block between centres");
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6D, "the punches cost nothing");
		// Together with the 10 ticks above, the left button has been held for 56 ticks at this
		// point.
		game().tick(46); // held to the cap: 40 ticks of strong charge, a full release
		assertFalse(barrageRunning(player));
		game().tick(3);
		// Fifteen punches of 0.2 take 3, and the full strong punch takes 8, which leaves 20 - 3 -
		// 8 = 9.
		assertEquals(20.0F - 15 * 0.2F - 8.0F, zombie.m_21223_(), 1.0E-3F, "punches on 5, 16, 22, 27, 31 and every 2nd from 34 until the client's stop (52): 15, then the full strong punch");
		// Only the strong release costs stamina, so 100 - 23 = 77.
		assertEquals(77.0D, vars(player).Stamina, 1.0E-6D, "the full strong punch's 23");
		assertTrue(zombie.m_20184_().f_82481_ > 0.5D, "knocked away");
		// Only the first two animations since the mark are checked: the barrage, then the long
		// strong punch.
		assertEquals(List.of("fury_barrage", "fury_strong_punch_long"), animationsSince(mark).subList(0, 2));
	}

	@Test
	void anOpenerThatFindsNoTargetEndsTheBarrageInMissRecoveryUntilTheKeysAreLetGo() {
		ServerPlayer player = fighter();
		// The opener reaches 4.2 + 0.6 = 4.8 blocks, so a zombie 6 blocks away is out of reach.
		Zombie zombie = zombieAhead(6.0D); // beyond the opener's 4.2 ray and its 0.6 inflation
		guardAndPress();
		game().tick(7);
		assertFalse(barrageRunning(player));
		assertTrue(FuryBarrageClient.isFirstPunchMissRecoveryActive());
		// Thirty ticks is more than the 25-tick recovery, and both buttons are still held because
		// letGo has not run yet.
		game().tick(30);
		assertFalse(FuryBarrageClient.isBusy(), "the 25-tick recovery is over");
		assertFalse(barrageRunning(player), "keys still held do not start another");
		assertEquals(20.0F, zombie.m_21223_());
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6D);
	}

	@Test
	void damageFromAnotherMobEndsTheBarrageButDamageWithoutAnAttackerDoesNot() {
		ServerPlayer player = fighter();
		Zombie target = zombieAhead(3.0D);
		// The second zombie stands 2 blocks behind the fighter; it serves only as the attacker of
		// the damage source below.
		Zombie other = zombieAhead(-2.0D);
		guardAndPress();
		game().tick(12);
		// Damage with no attacker lands but must leave the barrage running.
		assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 1.0F));
		game().tick();
		assertTrue(barrageRunning(player), "generic damage has no attacker");
		player.f_19802_ = 0;
		assertTrue(player.m_6469_(player.m_269291_().m_269333_(other), 1.0F));
		// Two ticks give the server time to stop the barrage and tell the client.
		game().tick(2);
		assertFalse(barrageRunning(player), "stopped on the server and on the client");
		float health = target.m_21223_();
		// Thirty more ticks cover the time the barrage would have kept punching and released, so
		// an unchanged health shows that neither happened.
		game().tick(30);
		assertEquals(health, target.m_21223_(), "no more punches and no strong release");
		assertEquals(100.0D, vars(player).Stamina, 1.0E-6D);
		// The fighter's health is restored so that the next test starts full.
		player.m_21153_(player.m_21233_());
	}

	@Test
	void twoPlayersBarragingEachOtherEndOneBarrageAndTheServerTickGoesOn() {
		ServerPlayer player = fighter();
		ServerPlayer other = watcher();
		vars(other).Combat_mode = true;
		// A yaw of 180 turns this player toward -Z, facing the fighter at the origin from 3 blocks
		// away.
		other.m_7678_(0.5D, 0.0D, 3.5D, 180.0F, 0.0F); // facing the fighter, three blocks ahead
		other.m_6853_(true); // as its client's move reports
		game().tick();
		// Both players guard first, since a fury start without a guard is refused (see the last
		// test).
		for (ServerPlayer sender : new ServerPlayer[] { player, other })
			TestGame.fromClientOf(ReaperDork.PACKET_HANDLER, sender, StrongKickPacket.guardStart());
		// Each player starts a fury aimed at the other's entity id, so the two barrages target
		// each other.
		TestGame.fromClientOf(ReaperDork.PACKET_HANDLER, player, StrongKickPacket.furyStart(other.m_19879_()));
		TestGame.fromClientOf(ReaperDork.PACKET_HANDLER, other, StrongKickPacket.furyStart(player.m_19879_()));
		assertTrue(FuryBarrageRuntime.isActive(player) && FuryBarrageRuntime.isActive(other));
		game().tick(8);
		// The != asserts that exactly one barrage survives.
		assertTrue(FuryBarrageRuntime.isActive(player) != FuryBarrageRuntime.isActive(other), "the first opener to land ends the other's barrage");
		// The second player is put back out of combat, moved away and healed, so later tests do
		// not find it in front of the fighter.
		vars(other).Combat_mode = false;
		other.m_7678_(-20.5D, 0.0D, -20.5D, 0.0F, 0.0F);
		for (ServerPlayer hit : new ServerPlayer[] { player, other })
			hit.m_21153_(hit.m_21233_());
	}

	@Test
	void lettingGoAfterTheOpeningWindowReleasesAnEarlyStrongPunchBeforeItNothing() {
		// The case is run twice: held 40 ticks, which is past the opening window, and held 10
		// ticks, which is not.
		for (int held : new int[] { 40, 10 }) {
			ServerPlayer player = fighter();
			Zombie zombie = zombieAhead(3.0D);
			guardAndPress();
			game().tick(held);
			float health = zombie.m_21223_();
			release();
			game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
			game().tick(12);
			assertFalse(barrageRunning(player));
			if (held == 40) {
				// At 40 ticks the early strong punch does 6 damage.
				assertEquals(health - 6.0F, zombie.m_21223_(), 1.0E-3F, "an early strong punch past half charge");
				// The cost scales from 15 to 23 with the charge: 15 + (23 - 15) × 25 / 40 = 20, so
				// 100 - 20 = 80.
				assertEquals(80.0D, vars(player).Stamina, 1.0E-6D, "15 to 23 by 25 of the fury's 40 charge ticks");
			} else {
				assertEquals(health, zombie.m_21223_(), "no strong charge yet, nothing released");
				assertEquals(100.0D, vars(player).Stamina, 1.0E-6D);
			}
			// These 30 ticks let the pass settle, because letGo runs only after the whole test.
			game().tick(30);
		}
	}

	@Test
	void spaceDuringTheBarrageTurnsTheEndIntoTheUppercutFinisher() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(3.0D);
		guardAndPress();
		game().tick(20);
		// Space is tapped for a single tick while the barrage runs, which requests the uppercut
		// ending.
		game().pressKey(GLFW.GLFW_KEY_SPACE);
		game().tick();
		game().releaseKey(GLFW.GLFW_KEY_SPACE);
		release();
		game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game().tick(10);
		// The keys were let go around tick 21, yet the barrage is still running at tick 31 because
		// a requested uppercut waits for tick 45.
		assertTrue(barrageRunning(player), "once asked for, the uppercut waits for tick 45");
		game().tick(20);
		assertFalse(barrageRunning(player));
		// The uppercut ending costs 25, so 100 - 25 = 75.
		assertEquals(75.0D, vars(player).Stamina, 1.0E-6D, "the uppercut variation's 25");
		float health = zombie.m_21223_();
		game().tick(8);
		assertEquals(health - 1.0F, zombie.m_21223_(), 1.0E-3F, "the fury uppercut's launch hit");
		assertTrue(zombie.m_20186_() > 2.0D, "launched");
		assertTrue(ComboStunRuntime.isStunned(zombie));
	}

	@Test
	void theStrongReleaseBreaksASoftWallLayerByLayerUpToTwoBlocksAndSlamsOnAHardOne() {
		// Two passes: the first block is the soft wall that breaks, the second is the hard wall
		// that does not.
		for (Block wall : new Block[] { Blocks.f_50652_, Blocks.f_50723_ }) {
			ServerPlayer player = fighter();
			Zombie zombie = zombieAhead(3.0D); // at z 3.5, its back at 3.8
			// The zombie's maximum health and its health are raised to 40, so it survives the soft
			// pass's 3 + 8 + 18 = 29 damage.
			zombie.m_21051_(Attributes.f_22276_).m_22100_(40.0D);
			zombie.m_21153_(40.0F);
			// The wall is three layers deep (z 4 to 6) and three blocks high, and it starts right
			// behind the zombie.
			for (int z = 4; z < 7; z++)
				for (int y = 0; y < 3; y++)
					block(0, y, z, wall);
			guardAndPress();
			game().tick(60);
			boolean soft = wall == Blocks.f_50652_;
			int layers = soft ? 2 : 0;
			for (int z = 4; z < 7; z++)
				for (int y = 0; y < 2; y++) // the blocks the mob's body meets
					assertEquals(z < 4 + layers, !game().overworld.blocks.containsKey(new BlockPos(0, y, z)), "block at y " + y + ", z " + z);
			// Soft wall: 40 - 3 - 8 - 6 × 3 = 11. Hard wall: 40 - 3 - 8 - 6 = 23.
			assertEquals(40.0F - 15 * 0.2F - 8.0F - 6.0F * (layers + 1), zombie.m_21223_(), 1.0E-3F, "6 for each layer and for the slam that stops it");
			assertEquals(0.0D, zombie.m_20184_().f_82481_, 1.0E-6D, "stopped");
			// The zombie stops with its centre 0.3 short of the first wall face that still stands:
			// 3.7 against z 4, or 5.7 against z 6.
			assertEquals(3.7D + layers, zombie.m_20189_(), 0.05D, "against the wall left");
			// letGo is called here so the next pass starts idle.
			letGo();
		}
	}

	@Test
	void theBarrageNeedsGuardEmptyHandsAndTheGround() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(3.0D);
		click(); // no guard: a jab, not a barrage
		// The fury start packet is also sent straight to the server, so the server's refusal is
		// tested as well as the client's.
		send(StrongKickPacket.furyStart(zombie.m_19879_()));
		game().tick(3);
		assertFalse(barrageRunning(player), "refused without guard, on the client and on the server");

		fighter();
		zombie = zombieAhead(3.0D);
		// The sword is given to both the server player and the client player, so both sides see a
		// full hand.
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
		game().localPlayer().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
		guardAndPress();
		send(StrongKickPacket.furyStart(zombie.m_19879_()));
		game().tick(3);
		assertTrue(CombatGuardRuntime.isGuarding(player), "a sword guards");
		assertFalse(barrageRunning(player), "but a hand holds something");
		letGo();
		// The hands are emptied again on both sides, so the airborne case fails only because the
		// player is in the air.
		player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		game().localPlayer().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

		fighter();
		// The client player is placed 4 blocks up, so the guard and press happen off the ground.
		game().localPlayer().m_6034_(0.5D, 4.0D, 0.5D);
		guardAndPress();
		game().tick();
		assertFalse(game().localPlayer().m_20096_());
		assertTrue(CombatGuardRuntime.isGuarding(player));
		assertFalse(barrageRunning(player), "in the air");
	}
}
