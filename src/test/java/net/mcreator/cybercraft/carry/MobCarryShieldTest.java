/*
 * Tests the carried mob used as a shield. Holding F for eight ticks while carrying raises it. The
 * server then broadcasts the shield state, places the mob in front of the holder and cuts the
 * holder's movement speed. While raised, hits from the front land on the mob and cost stamina,
 * while hits from behind pass through. With too little stamina a front hit breaks the shield,
 * drops the mob and breaks the guard. A broken guard then refuses any new raise. Releasing after a
 * long hold lowers the shield but keeps the mob.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.bob;
import static net.mcreator.cybercraft.carry.MobCarryDriver.bobRequests;
import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.fromClientOf;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.holdF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.lastSent;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.combat.CombatGuardRuntime;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MobCarryShieldTest {
	private static boolean hitBy(ServerPlayer player, Zombie attacker) {
		// Zeroed before every hit so that repeated calls within one test start from the same
		// state.
		player.f_19802_ = 0;
		return player.m_6469_(player.m_269291_().m_269333_(attacker), 3.0F);
	}

	@Test
	void holdingFRaisesTheCarriedMobAsAShieldThatTakesHitsFromTheFront() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		game.pressKey(GLFW.GLFW_KEY_F);
		game.tick(8);
		assertTrue(MobCarryRuntime.isShielding(dev));
		// Bob, who has no client, receives the broadcast: Dev's id, then true for raised.
		FriendlyByteBuf seenByBob = lastSent(bob, MobCarryShieldPacket.class);
		assertEquals(dev.m_19879_(), seenByBob.readInt());
		assertTrue(seenByBob.readBoolean());
		// In front: 0.10 to the side, 0.75 + 0.4 * 0.25 ahead, centred 1.20 above the feet.
		assertEquals(new Vec3(0.6D, 1.2D - 0.35D, 1.35D).m_82554_(chicken.m_20182_()), 0.0D, 1.0E-6D);
		AttributeInstance speed = dev.m_21051_(Attributes.f_22279_);
		// While the shield is up, the movement-speed value is 0.4 of its base.
		assertEquals(speed.m_22115_() * 0.4D, speed.m_22135_(), 1.0E-9D);

		Zombie attacker = spawn(new Zombie(EntityType.f_20501_, game.overworld), 0.5D, 4.0D);
		float health = dev.m_21223_(), mobHealth = chicken.m_21223_();
		// The zombie at z = 4 is in front. The hit is refused, Dev's health holds, the chicken
		// takes the full 3, and stamina reads 90 afterwards.
		assertFalse(hitBy(dev, attacker));
		assertEquals(health, dev.m_21223_());
		assertEquals(mobHealth - 3.0F, chicken.m_21223_());
		assertEquals(90.0D, CombatStaminaRuntime.getStamina(dev), 1.0E-9D);
		// A long hold lowers the shield and keeps the mob.
		game.releaseKey(GLFW.GLFW_KEY_F);
		// Releasing after the eight-tick hold only lowers the shield. The holdF(1) below is a tap,
		// which drops the chicken.
		game.tick(2);
		assertFalse(MobCarryRuntime.isShielding(dev));
		assertSame(dev, chicken.m_20202_());
		assertEquals(speed.m_22115_(), speed.m_22135_(), 1.0E-9D);
		holdF(1);
		attacker.m_146870_();
		chicken.m_146870_();
	}

	@Test
	void theShieldLetsHitsFromBehindThroughAndBreaksWithoutStaminaOrGuard() {
		bob.m_20260_(true);
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 10.5D, 2.5D);
		assertEquals(chicken.m_19879_(), bobRequests(chicken.m_19879_()));
		// A shield message from Bob's client carrying -1 and true is enough to raise the shield.
		fromClientOf(bob, new MobCarryShieldPacket(-1, true));
		assertTrue(MobCarryRuntime.isShielding(bob));
		// This zombie at z = -1 is behind Bob, so its hit goes through.
		Zombie behind = spawn(new Zombie(EntityType.f_20501_, game.overworld), 10.5D, -1.0D);
		assertTrue(hitBy(bob, behind));
		Zombie front = spawn(new Zombie(EntityType.f_20501_, game.overworld), 10.5D, 4.0D);
		// Messages are counted first so that only those sent for the front hit are searched for
		// the impact packet.
		int before = bob.f_8906_.standInChannelMessages().size();
		assertFalse(hitBy(bob, front));
		assertTrue(bob.f_8906_.standInChannelMessages().stream().skip(before).anyMatch(MobCarryShieldImpactPacket.class::isInstance));

		// Too little stamina: the shield breaks, the mob drops and the guard is broken.
		bob.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new).Stamina = 5.0D;
		// With Stamina at 5 the front hit goes through, ending both the shield and the carry.
		assertTrue(hitBy(bob, front));
		assertFalse(MobCarryRuntime.isShielding(bob));
		assertNull(chicken.m_20202_());
		assertTrue(CombatGuardRuntime.isGuardBroken(bob));
		// With the guard broken the shield cannot be raised: the server answers with a lowered one.
		bob.m_6034_(10.5D, 0.0D, 0.5D);
		chicken.m_6034_(10.5D, 0.0D, 2.5D);
		assertEquals(chicken.m_19879_(), bobRequests(chicken.m_19879_()));
		// While the guard is broken, a raise request is answered with a shield message saying
		// false.
		fromClientOf(bob, new MobCarryShieldPacket(-1, true));
		assertFalse(MobCarryRuntime.isShielding(bob));
		FriendlyByteBuf answer = lastSent(bob, MobCarryShieldPacket.class);
		assertNotNull(answer);
		assertEquals(bob.m_19879_(), answer.readInt());
		assertFalse(answer.readBoolean());
		// Drops the chicken so the shared Bob carries nothing into later tests.
		bobRequests(-1);
		for (var mob : new net.minecraft.world.entity.LivingEntity[] { chicken, behind, front })
			mob.m_146870_();
	}
}
