/*
 * Tests combo stuns on mobs and players. A combo jab stuns the zombie that zombieAheadInCombatMode
 * spawns, which stops its movement, attacks and jump lift, and damage extends the stun. A stunned
 * player's client lets go of its movement keys until the stun ends, and a stunned creeper's fuse
 * starts over. Each test gets a fresh zombie from ready and removes it in removeZombie, and ready
 * first releases W and waits so that an earlier stun has ended.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.combat.CombatDefenceFixture.*;

import net.mcreator.cybercraft.client.animation.CombatStunClient;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.ForgeHooks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Combo stuns (ComboStunRuntime, StunnedJumpLockRuntime) and the stunned player's client (CombatStunClient). */
class CombatDefenceStunTest {
	private Zombie zombie;

	@BeforeAll
	static void login() {
		loginDev();
	}

	@BeforeEach
	void ready() {
		game.releaseKey(GLFW.GLFW_KEY_W);
		game.tick(40);
		zombie = zombieAheadInCombatMode();
		game.tick(3);
	}

	@AfterEach
	void removeZombie() {
		zombie.m_146870_();
		game.tick();
	}

	@Test
	void aComboJabStunsAMobThatCannotMoveAttackOrJumpAndDamageExtendsIt() {
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		int ticks = 0;
		// Waits up to 15 ticks for the jab to land and stun.
		while (!ComboStunRuntime.isStunned(zombie) && ticks++ < 15)
			game.tick();
		assertTrue(ComboStunRuntime.isStunned(zombie), "the jab stuns");
		// Stunned, the zombie's speed is zero.
		assertEquals(0.0D, zombie.m_21133_(Attributes.f_22279_), 1.0E-9);
		player.f_19802_ = 0;
		assertFalse(player.m_6469_(player.m_269291_().m_269333_(zombie), 3.0F), "a stunned mob's attack is cancelled");
		// The upward push is set first, so the jump hook visibly takes it away.
		zombie.m_20334_(0.0D, 0.42D, 0.0D);
		ForgeHooks.onLivingJump(zombie);
		assertEquals(0.0D, zombie.m_20184_().f_82480_, "a stunned mob's jump loses its lift");

		// The 20-tick stun would end 19 ticks from here; a hit 16 ticks in keeps it going 6 ticks past the hit.
		long stunSeen = game.overworld.gameTime;
		game.tick(16);
		zombie.f_19802_ = 0;
		zombie.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
		game.tick(5);
		assertTrue(ComboStunRuntime.isStunned(zombie));
		game.tick();
		// 16 + 5 + 1 = 22 ticks from the check to the end, which is 6 ticks past the hit made at
		// tick 16.
		assertEquals(stunSeen + 22, game.overworld.gameTime);
		assertFalse(ComboStunRuntime.isStunned(zombie));
		// Once the stun ends, the speed is back to its base value.
		assertEquals(zombie.m_21172_(Attributes.f_22279_), zombie.m_21133_(Attributes.f_22279_), 1.0E-9);
	}

	@Test
	void aStunnedPlayersClientZeroesItsInputUntilTheStunEnds() {
		// The server's stun call (as a combo hit on a player makes it).
		ComboStunRuntime.applyStun(player, 20);
		game.tick();
		assertTrue(CombatStunClient.isStunned());
		game.pressKey(GLFW.GLFW_KEY_W);
		double z = game.localPlayer().m_20189_();
		game.tick(10);
		// Ten ticks with W held do not move the client player.
		assertEquals(z, game.localPlayer().m_20189_(), 1.0E-9);
		assertFalse(game.client.f_91066_.f_92085_.m_90857_(), "the stun lets go of the movement keys");
		// One, ten and then twelve ticks: 23 in all, past the 20-tick stun.
		game.tick(12);
		assertFalse(CombatStunClient.isStunned());
		game.pressKey(GLFW.GLFW_KEY_W);
		game.tick(5);
		// Once free, W moves the player more than 0.3 in 5 ticks.
		assertTrue(game.localPlayer().m_20189_() > z + 0.3D);
	}

	@Test
	void aStunnedCreepersFuseStartsOverFromZero() {
		Creeper creeper = new Creeper(EntityType.f_20558_, game.overworld);
		creeper.m_6034_(3.5D, 0.0D, 0.5D);
		game.overworld.m_7967_(creeper);
		creeper.m_32283_(1); // what its swell goal does when a player is close
		// The creeper swells for 25 ticks before being stunned for 5.
		game.tick(25);
		ComboStunRuntime.applyStun(creeper, 5);
		game.tick(6);
		assertFalse(ComboStunRuntime.isStunned(creeper));
		creeper.m_32283_(1);
		// If the fuse had kept its 25 ticks, the creeper would explode within 29 more ticks; it
		// explodes only on the 30th.
		game.tick(29);
		assertFalse(creeper.m_213877_(), "the 25 ticks of swelling before the stun are gone");
		game.tick();
		assertTrue(creeper.m_213877_(), "a whole 30-tick fuse later it explodes");
	}
}
