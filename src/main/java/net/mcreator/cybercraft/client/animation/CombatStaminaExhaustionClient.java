/*
 * Blocks attacks and sprinting on the client while CombatStaminaRuntime reports the local player
 * as exhausted. The three highest-priority handlers share no state of their own. Each one asks
 * CombatStaminaRuntime.isExhausted again on every event. Attack key presses are cancelled unless
 * the current hit result is a block. Sprint is cleared twice per tick: once at the start of the
 * client tick and once at the end of the local player's tick.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatStaminaExhaustionClient {
	private CombatStaminaExhaustionClient() {
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null)
			return;

		// Only attack presses are affected, so use-item and other interaction presses still pass
		// through while exhausted.
		if (!CombatStaminaRuntime.isExhausted(player) || !event.isAttack())
			return;
		// Attacks aimed at a block hit result are let through, which leaves block breaking
		// unaffected by exhaustion.
		if (minecraft.f_91077_ instanceof BlockHitResult)
			return;

		event.setCanceled(true);
		// Turning off the swing along with cancelling keeps the arm from animating an attack that
		// never happens.
		event.setSwingHand(false);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Sprint is cleared at tick start here, and again after the movement update in onPlayerTick.
		if (event.phase != TickEvent.Phase.START)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		final LocalPlayer player = minecraft.f_91074_;
		if (player == null || !CombatStaminaRuntime.isExhausted(player))
			return;

		// Exhausted players cannot keep sprinting.
		if (player.m_20142_()) {
			player.m_6858_(false);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs after the movement update and before the sprint state is sent to the server.
		if (event.phase != TickEvent.Phase.END || event.player != Minecraft.m_91087_().f_91074_)
			return;

		// Player ticks also fire for other players, so the identity check above limits this
		// handler to the local player and makes the cast valid.
		final LocalPlayer player = (LocalPlayer) event.player;
		if (CombatStaminaRuntime.isExhausted(player) && player.m_20142_()) {
			player.m_6858_(false);
		}
	}
}
