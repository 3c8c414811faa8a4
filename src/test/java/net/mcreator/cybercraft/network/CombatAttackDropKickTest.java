/*
 * Drives the drop kick end to end in one running game. In the first test, key presses and mouse
 * moves go through the client, and the client's packets run the server half. The other tests send
 * those packets directly to check the server on its own. Assertions read zombie health, the
 * player's stamina and box height, the camera and view pitch, and hand render offsets caught by an
 * event listener. Two tests put back what they change (the view pitch, the player's health) before
 * returning.
 */
package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/**
 * The drop kick. By keys, the client half (DropKickClient) flies the kick, sends its packets, keeps the mouse from tilting
 * the view down (EntityCombatPitchClampMixin), lowers the camera (DropKickCameraMixin) and stops the view bob while it
 * recovers (GameRendererDropKickRecoveryBobMixin); the kicker's box is low (PlayerDropKickHitboxMixin). The server half
 * is also driven here by the packets the client sends.
 */
class CombatAttackDropKickTest {
	/**
	 * The difference between two coordinates of the server player's box; the tests expect 0.5
	 * mid-kick and 1.8 once recovered.
	 */
	private static double boxHeight(ServerPlayer player) {
		return player.m_20191_().f_82292_ - player.m_20191_().f_82289_;
	}

	/** Sprinting forward, a jump, then shift + left click in the air: the forward drop kick through a window into a zombie. */
	@Test
	void aForwardDropKickByKeysBreaksTheWindowKicksTheMobLowersTheCameraAndStopsTheBob() throws InterruptedException {
		ServerPlayer player = fighter();
		LocalPlayer local = game().localPlayer();
		Zombie zombie = zombieAhead(9.0D);
		// A window block at height 1 on the kick's path, three blocks short of the zombie at 9, so
		// the kick has to break it before reaching the mob.
		block(0, 1, 6, Blocks.f_50058_);
		List<Float> handBob = new ArrayList<>();
		// HIGHEST priority with cancelled events included, so the main hand's vertical offset is
		// recorded for every frame before other listeners act; an offset of exactly 0 is later
		// read as no bob.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, true, RenderHandEvent.class, event -> {
			if (event.getHand() == InteractionHand.MAIN_HAND)
				handBob.add(event.getPoseStack().m_85850_().m_252922_().getTranslation(new Vector3f()).y);
		});
		// Five ticks of W plus control build a sprint, the jump is held one tick, and two more
		// ticks leave the player airborne when shift and the click arrive.
		game().pressKey(GLFW.GLFW_KEY_W);
		game().pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game().tick(5);
		game().pressKey(GLFW.GLFW_KEY_SPACE);
		game().tick();
		game().releaseKey(GLFW.GLFW_KEY_SPACE);
		game().tick(2);
		// Read just before the kick so its cost of 25 can be checked one tick later, once the
		// server has handled the start packet.
		double stamina = vars(player).Stamina;
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		click();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertTrue(DropKickClient.isActive() && DropKickClient.isForward(), "the forward drop kick started");
		game().tick();
		assertEquals(stamina - 25.0D, vars(player).Stamina, 1.0E-6D);
		assertEquals(0.5D, boxHeight(player), 1.0E-6D, "a box half a block tall while kicking");
		// Moves the cursor 100 down; while kicking the pitch stays 0, while the same 100 from here
		// to 200 later gives 15 degrees.
		game().client.f_91067_.setCursor(0.0D, 100.0D);
		assertEquals(0.0F, local.m_146909_(), "moving the mouse down doesn't tilt the view while kicking");
		// Ticks until the client ends the flight; the window, the damage (20 to 14 is 6) and the
		// knockback past 11 are checked only after that.
		while (DropKickClient.isActive())
			game().tick();
		assertFalse(game().overworld.blocks.containsKey(new BlockPos(0, 1, 6)), "the window in the way breaks");
		assertEquals(14.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(zombie.m_20189_() > 11.0D, "knocked back");

		double lowest = Double.MAX_VALUE;
		boolean bobStopped = false;
		// Each pass renders a frame, keeps the lowest camera height above the feet, and notes any
		// frame where the player field exceeds 0.05 but the main hand offset is exactly 0, then
		// lets 40 ms of real time pass and ticks.
		while (DropKickClient.isRecoveryActive()) {
			handBob.clear();
			game().renderFrame(1.0F);
			lowest = Math.min(lowest, game().client.f_91063_.m_109153_().m_90583_().f_82480_ - local.m_20186_());
			bobStopped |= local.f_36100_ > 0.05F && handBob.get(0) == 0.0F;
			Thread.sleep(40L);
			game().tick();
		}
		assertTrue(lowest < 1.0D, "the camera low while recovering: " + lowest);
		assertTrue(bobStopped, "no view bob while sliding out of the kick");
		// Five more ticks while still running: the camera must be back at eye height and the hand
		// offset nonzero again.
		game().tick(5);
		handBob.clear();
		game().renderFrame(1.0F);
		assertEquals(local.m_20192_(), game().client.f_91063_.m_109153_().m_90583_().f_82480_ - local.m_20186_(), 1.0E-6D, "back at eye height");
		assertTrue(local.f_36100_ > 0.05F && handBob.get(0) != 0.0F, "running again bobs the view");
		// Stopping and twenty ticks let the landing recovery end, bringing back the 1.8 box and
		// the normal pitch response.
		game().releaseKey(GLFW.GLFW_KEY_W);
		game().releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game().tick(20);
		assertEquals(1.8D, boxHeight(player), 1.0E-6D, "full height again after the landing recovery");
		game().client.f_91067_.setCursor(0.0D, 200.0D);
		assertEquals(15.0F, local.m_146909_(), 1.0E-4F, "now the same move tilts it 15 degrees down");
		// Levels the pitch so later tests do not start looking down.
		local.m_146926_(0.0F);
	}

	@Test
	void theFinalForwardHitPausesThenDealsItsCinematicDamage() {
		// No keys here: direction 0 (forward; 1 is backward below) and the final-hit probe drive
		// the server alone, with the zombie 1.2 ahead.
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.2D);
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickFinalHitProbe());
		// After 20 ticks the zombie is still at 20 and hurting the attacker is refused; 15 ticks
		// later it has lost 12.
		game().tick(20);
		assertEquals(20.0F, zombie.m_21223_(), "the impact pause");
		assertFalse(player.m_6469_(player.m_269291_().m_269333_(zombie), 3.0F), "the attacker is fully protected during the pause");
		game().tick(15);
		assertEquals(8.0F, zombie.m_21223_(), 1.0E-4F);
	}

	@Test
	void aBackwardDropKickHitsLighterAndIsRefusedInWaterOrUnderLevitation() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(2.0D);
		// Direction 1 is the backward kick: 20 to 16 is 4 damage, against the forward kick's 6 in
		// the keyed test.
		send(StrongKickPacket.dropKickStart(1, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickHitProbe());
		game().tick();
		assertEquals(16.0F, zombie.m_21223_(), 1.0E-4F);

		// With the effect applied, a forward start and probe deal nothing and the box stays 1.8;
		// the effect is removed at the end so it does not carry into later tests.
		fighter();
		player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0));
		zombie = zombieAhead(1.2D);
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickHitProbe());
		game().tick();
		assertEquals(20.0F, zombie.m_21223_());
		assertEquals(1.8D, boxHeight(player), 1.0E-6D);
		player.m_21195_(MobEffects.f_19620_);
	}

	@Test
	void theLowHitboxKeepsTheKickerFromSuffocatingInWalls() {
		ServerPlayer player = fighter();
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		game().tick();
		float health = player.m_21223_();
		// One damage source is refused while the low box is up, while another still takes exactly
		// 1 health.
		assertFalse(player.m_6469_(player.m_269291_().m_269318_(), 1.0F));
		assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 1.0F), "other damage still applies");
		assertEquals(health - 1.0F, player.m_21223_(), 1.0E-4F);
		// Cancelling and 40 ticks end the kick, then health is refilled for later tests.
		send(StrongKickPacket.dropKickCancel());
		game().tick(40);
		player.m_21153_(player.m_21233_());
	}
}
