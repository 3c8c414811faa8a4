/*
 * Drives throws of a carried mob through the shared game, dev and bob of MobCarryDriver. Dev's
 * throws go through real left-button input on its client, while Bob's go as raw
 * MobCarryThrowPacket messages, so the server's own checks are reached directly. A throw is a
 * START, a charge counted in ticks, then a RELEASE. The tests read back the carry, stamina,
 * sounds, the speed attribute and the packets sent to a thrown player. All tests share one running
 * game, so each removes its chickens and puts Bob, his hand and his stamina back before it ends.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.bob;
import static net.mcreator.cybercraft.carry.MobCarryDriver.bobRequests;
import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.fromClientOf;
import static net.mcreator.cybercraft.carry.MobCarryDriver.holdF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.lastSent;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.phys.Vec3;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MobCarryThrowTest {
	@Test
	void attackingWithAnEmptyHandChargesAndReleasingThrowsTheCarriedMob() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		game.localPlayer().m_146926_(0.0F);
		game.tick();
		// The hint names the button that charges the throw.
		assertTrue(game.localPlayer().standInShownMessages().stream().anyMatch(text -> text.getString().equals("Hold LMB to throw | Stamina: 10")));
		// Read once here, so the same attribute instance is checked while charging and again after
		// the release.
		AttributeInstance speed = dev.m_21051_(Attributes.f_22279_);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(2);
		assertTrue(MobCarryClient.isThrowCharging());
		assertTrue(MobCarryRuntime.isThrowCharging(dev));
		// While charging, one value read from the holder's speed attribute is a tenth of the
		// other; after the release they must match again.
		assertEquals(speed.m_22115_() * 0.1D, speed.m_22135_(), 1.0E-9D);
		// 2 + 23 = 25 ticks held, past the 20 ticks of a full charge: the launch below must still
		// equal a 20-tick one, and stamina is expected to fall from 100 to 75.
		game.tick(23);
		// Positions from before the release tick; the chicken's one-tick move and the holder's
		// later step are measured from them.
		Vec3 from = chicken.m_20182_();
		Vec3 holderFrom = game.localPlayer().m_20182_();
		// Counts the sounds played so far, so the check below looks only at sounds from the
		// release on.
		int sounds = game.overworld.playedSounds.size();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		assertNull(chicken.m_20202_());
		assertEquals(100.0D - 25.0D, CombatStaminaRuntime.getStamina(dev), 1.0E-9D);
		// A small mob leaves at the full speed of a full charge (20 ticks) along the look.
		assertEquals(0.0D, MobCarryBallistics.launchVelocity(0.0F, 0.0F, 20L).m_82554_(chicken.m_20182_().m_82546_(from)), 1.0E-6D);
		assertTrue(game.overworld.playedSounds.stream().skip(sounds).anyMatch(sound -> sound.sound() == MobCarrySounds.THROW));
		assertEquals(speed.m_22115_(), speed.m_22135_(), 1.0E-9D);
		// The launch animation locks the holder's movement until it has played out: what moves it moves it only up or
		// down, but for its own one-block throw step along the look.
		assertTrue(MobCarryClient.isThrowLaunchMovementLocked());
		LocalPlayer holder = game.localPlayer();
		Vec3 locked = holder.m_20182_();
		// While the lock holds, a self-move of one block on x and z must leave the holder exactly
		// where it was.
		holder.m_6478_(MoverType.SELF, new Vec3(1.0D, 0.0D, 1.0D));
		assertEquals(locked, holder.m_20182_());
		// Once 30 ticks have let the launch play out, the holder's whole move since before the
		// release is exactly (0, 0, 1): the throw step, with nothing from the blocked move.
		game.tick(30);
		assertFalse(MobCarryClient.isThrowLaunchMovementLocked());
		assertEquals(0.0D, new Vec3(0.0D, 0.0D, 1.0D).m_82554_(holder.m_20182_().m_82546_(holderFrom)), 1.0E-6D);
	}

	private static CybercraftModVariables.PlayerVariables vars(Player player) {
		// An absent capability fails the test with an AssertionError rather than giving null.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** Dev charges a throw with an empty hand for the given client ticks, then lets go. */
	private static void chargeAndRelease(int ticks) {
		game.localPlayer().m_146926_(0.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(ticks);
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		// The tick after letting go is the one in which the throw is decided, so callers assert
		// right after it.
		game.tick();
	}

	@Test
	void aThrownPlayerIsLaunchedOnItsOwnClientAndFliesInTheSwimmingPose() {
		bob.m_6034_(0.5D, 0.0D, 2.5D);
		shiftF();
		assertSame(dev, bob.m_20202_());
		// 22 ticks is more than the 20 of a full charge, so the launch below is the full-charge
		// speed scaled by 0.7.
		chargeAndRelease(22);
		assertNull(bob.m_20202_());
		// The latest launch packet sent to Bob, read back as a buffer of three doubles.
		FriendlyByteBuf launch = lastSent(bob, MobCarryPlayerLaunchPacket.class);
		// A humanoid is BIG: 70% of a full charge's speed.
		Vec3 expected = MobCarryBallistics.launchVelocity(0.0F, 0.0F, 20L).m_82490_(0.7D);
		// Java evaluates constructor arguments left to right, so the three reads take x, y and z
		// in buffer order.
		assertEquals(0.0D, expected.m_82554_(new Vec3(launch.readDouble(), launch.readDouble(), launch.readDouble())), 1.0E-9D);
		assertTrue(bob.f_8906_.standInSent().stream().anyMatch(ClientboundSetEntityMotionPacket.class::isInstance));
		assertEquals(Pose.SWIMMING, bob.getForcedPose());
		// The pose packet carries Bob's entity id, then true while the flight pose is forced.
		FriendlyByteBuf pose = lastSent(bob, MobCarryFlightPosePacket.class);
		assertEquals(bob.m_19879_(), pose.readInt());
		assertTrue(pose.readBoolean());
		// The flight ends when it lands (or after 80 ticks): the pose is given back.
		game.tick(90);
		assertNull(bob.getForcedPose());
		pose = lastSent(bob, MobCarryFlightPosePacket.class);
		pose.readInt();
		assertFalse(pose.readBoolean());
		// Bob goes back to (10.5, 0, 0.5) and his motion is reset; the next test spawns its
		// chicken two blocks along z from there.
		bob.m_7678_(10.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		bob.m_20256_(Vec3.f_82478_);
	}

	@Test
	void aThrowIsRefusedWhenTheChargeIsShortTheHolderExhaustedOrTheMainHandFull() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		// Stamina is sampled before both client-side refusals, and neither may spend any of it.
		double stamina = CombatStaminaRuntime.getStamina(dev);
		// A 3-tick charge is too short: the chicken stays with dev and the charge state is
		// cleared.
		chargeAndRelease(3);
		assertSame(dev, chicken.m_20202_());
		assertFalse(MobCarryClient.isThrowCharging());
		// Exhausted mid-charge: the client says so and keeps the mob.
		game.localPlayer().m_146926_(0.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(8);
		// The exhaustion flag is set on the client's copy only after 8 ticks of charging, so the
		// refusal comes at the release.
		vars(game.localPlayer()).StaminaExhausted = true;
		int shown = game.localPlayer().standInShownMessages().size();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		assertTrue(game.localPlayer().standInShownMessages().stream().skip(shown).anyMatch(text -> text.getString().equals("Too exhausted to throw")));
		assertSame(dev, chicken.m_20202_());
		vars(game.localPlayer()).StaminaExhausted = false;
		assertEquals(stamina, CombatStaminaRuntime.getStamina(dev), 1.0E-9D);
		holdF(1);
		chicken.m_146870_();

		// The server's own checks, on what Bob's client sends.
		bob.m_20260_(true);
		Chicken held = spawn(new Chicken(EntityType.f_20555_, game.overworld), 10.5D, 2.5D);
		// bobRequests is expected to answer with the id it was given, here and for the -1 request
		// at the end.
		assertEquals(held.m_19879_(), bobRequests(held.m_19879_()));
		// With an item in Bob's main hand, START does not begin a charge.
		bob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_));
		fromClientOf(bob, new MobCarryThrowPacket(MobCarryThrowPacket.START, 0.0F, 0.0F));
		assertFalse(MobCarryRuntime.isThrowCharging(bob));
		bob.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		// A client claiming a full charge is believed for 3 ticks beyond the server's count only.
		fromClientOf(bob, new MobCarryThrowPacket(MobCarryThrowPacket.START, 0.0F, 0.0F));
		assertTrue(MobCarryRuntime.isThrowCharging(bob));
		// Sent right after START, when the server has counted no ticks: a claim of 20 is more than
		// 0 + 3, so the throw is refused and Bob keeps the chicken.
		fromClientOf(bob, new MobCarryThrowPacket(MobCarryThrowPacket.RELEASE, 0.0F, 0.0F, 20));
		assertSame(bob, held.m_20202_());
		vars(bob).Stamina = 0.0D;
		vars(bob).StaminaExhausted = true;
		fromClientOf(bob, new MobCarryThrowPacket(MobCarryThrowPacket.START, 0.0F, 0.0F));
		// Here the claim of 10 matches the 10 ticks the server counted, so only the zero,
		// exhausted stamina can refuse it.
		game.tick(10);
		fromClientOf(bob, new MobCarryThrowPacket(MobCarryThrowPacket.RELEASE, 0.0F, 0.0F, 10));
		assertSame(bob, held.m_20202_());
		// Bob's stamina is restored for the tests that follow.
		vars(bob).Stamina = 100.0D;
		vars(bob).StaminaExhausted = false;
		assertEquals(-1, bobRequests(-1));
		held.m_146870_();
	}
}
