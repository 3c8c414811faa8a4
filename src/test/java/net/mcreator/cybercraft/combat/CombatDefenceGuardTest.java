/*
 * Tests the combat guard, which is the right button held in combat mode. Blocking costs 10 stamina
 * per hit; a blocked mob hit plays a sound and sends packets to trackers, while a blade hit on a
 * bare-handed guard gets partly through. An explosion or a golem breaks the guard for thirty
 * ticks. The ready method releases the inputs, waits out earlier effects, empties the zombie's
 * hand and refills the player before each test, so each test starts unguarded.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.combat.CombatDefenceFixture.*;

import net.mcreator.cybercraft.client.animation.CombatGuardClient;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The combat guard: right click held in combat mode (CombatGuardClient) and its server rules (CombatGuardRuntime). */
class CombatDefenceGuardTest {
	private static Zombie zombie;

	@BeforeAll
	static void login() {
		loginDevAndWatcher();
		// The zombie is never added to the level; it serves only as an attacker, and its hand is
		// emptied in ready because one test arms it.
		zombie = new Zombie(EntityType.f_20501_, game.overworld);
	}

	@BeforeEach
	void ready() {
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		// Forty ticks let a guard break or a jump from the last test end.
		game.tick(40);
		zombie.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
		PlayerVariables vars = vars();
		vars.Combat_mode = true;
		vars.Stamina = 100.0D;
		vars.StaminaExhausted = false;
		vars.markSyncDirty();
		player.m_21153_(player.m_21233_());
		game.tick(2);
		markWatcher();
	}

	private static void holdGuard() {
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game.tick(3);
	}

	private static long watcherGuardPackets() {
		// Counts guard packets sent to the watcher since the mark made in ready.
		return watcherMessages().stream().filter(m -> m instanceof StrongKickPacket).count();
	}

	private static boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
		player.f_19802_ = 0;
		// Each call is one fresh hit.
		return player.m_6469_(source, amount);
	}

	@Test
	void holdingRightClickGuardsAndABlockedHitCostsTenStaminaWithTheBlockSound() {
		holdGuard();
		assertTrue(CombatGuardClient.isGuarding());
		assertTrue(CombatGuardRuntime.isGuarding(player));
		assertEquals(1L, watcherGuardPackets(), "trackers are told the guard is up");
		int sounds = game.overworld.playedSounds.size();
		float health = player.m_21223_();
		// A blocked hit reports that no damage was taken.
		assertFalse(hurt(player.m_269291_().m_269333_(zombie), 4.0F));
		assertEquals(health, player.m_21223_());
		// The block costs 10 stamina: 100 - 10 = 90.
		assertEquals(90.0D, vars().Stamina, 1.0E-6);
		// The first sound played after the hit must be the block sound.
		assertEquals(SoundEvents.f_12346_, game.overworld.playedSounds.get(sounds).sound());
		assertEquals(2L, watcherGuardPackets(), "trackers get the impact feedback");
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game.tick(3);
		assertFalse(CombatGuardClient.isGuarding());
		assertFalse(CombatGuardRuntime.isGuarding(player));
	}

	@Test
	void aBareHandedGuardTakesThirtyFivePercentOfABladeAndJumpsLower() {
		zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		holdGuard();
		float health = player.m_21223_();
		assertTrue(hurt(player.m_269291_().m_269333_(zombie), 4.0F));
		// With a blade, 35% gets through: 4 × 0.35 = 1.4.
		assertEquals(health - 4.0F * 0.35F, player.m_21223_(), 1.0E-4F);
		assertEquals(90.0D, vars().Stamina, 1.0E-6);

		double top = 0.0D;
		game.pressKey(GLFW.GLFW_KEY_SPACE);
		// The peak height is tracked over 12 ticks, which covers the whole jump.
		for (int i = 0; i < 12; i++) {
			game.tick();
			top = Math.max(top, game.localPlayer().m_20186_());
		}
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		// An ordinary jump (0.42) peaks near 1.25 blocks; the guarded one starts at 0.42 * 0.7.
		assertTrue(top > 0.3D && top < 0.7D, "peak " + top);
	}

	@Test
	void anExplosionOrAGolemBreaksTheGuardForThirtyTicks() {
		holdGuard();
		float health = player.m_21223_();
		// An explosion source with no entities, for 2 damage.
		assertTrue(hurt(player.m_269291_().m_269036_(null, null), 2.0F));
		assertTrue(player.m_21223_() < health);
		assertTrue(CombatGuardRuntime.isGuardBroken(player));
		assertFalse(CombatGuardRuntime.isGuarding(player));
		// A broken guard leaves the speed at 0.1 × 0.35.
		assertEquals(0.1D * 0.35D, player.m_21133_(Attributes.f_22279_), 1.0E-9);
		game.tick(2);
		// Two ticks let the break reach the client.
		assertTrue(CombatGuardClient.isGuardBroken());
		assertFalse(CombatGuardClient.isGuarding());
		game.tick(30);
		assertFalse(CombatGuardRuntime.isGuardBroken(player));
		// The right button is still held, so once the 30 ticks pass the guard comes back up at 0.1
		// × 0.45.
		assertEquals(0.1D * 0.45D, player.m_21133_(Attributes.f_22279_), 1.0E-9, "the held guard is back up");

		IronGolem golem = new IronGolem(EntityType.f_20460_, game.overworld);
		// A golem hit breaks the guard the same way.
		hurt(player.m_269291_().m_269333_(golem), 2.0F);
		assertTrue(CombatGuardRuntime.isGuardBroken(player));
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		// After letting go and waiting out the break, the speed is back to the plain 0.1.
		game.tick(32);
		assertEquals(0.1D, player.m_21133_(Attributes.f_22279_), 1.0E-9);
	}
}
