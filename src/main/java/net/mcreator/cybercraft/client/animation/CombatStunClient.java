/*
 * Runs a client-side stun countdown set through setStunTicks. While the countdown is above zero,
 * attack and use-item presses are cancelled, movement input is zeroed and seven key mappings are
 * forced up. The counter is the only shared state. It drops by one at each client tick end and
 * resets to zero whenever the player or level is missing, so a stun does not survive leaving a
 * world.
 */
package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatStunClient {
	/**
	 * Ticks of stun left. Any value of zero or less means not stunned.
	 */
	private static int stunTicksRemaining;

	private CombatStunClient() {
	}

	public static void setStunTicks(int durationTicks) {
		// Negative durations clamp to zero, so setStunTicks(-5) ends a stun at once. Each call
		// replaces the remaining time rather than adding to it.
		stunTicksRemaining = Math.max(0, durationTicks);
	}

	public static boolean isStunned() {
		return stunTicksRemaining > 0;
	}

	@SubscribeEvent
	public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
		if (!isStunned())
			return;
		if (event.isAttack() || event.isUseItem()) {
			event.setCanceled(true);
			event.setSwingHand(false);
		}
	}

	@SubscribeEvent
	public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (!isStunned() || player == null || event.getEntity() != player)
			return;
		// Zeroing both impulse values and the two boolean flags discards this tick's input after
		// it was read from the keys.
		event.getInput().f_108566_ = 0.0F;
		event.getInput().f_108567_ = 0.0F;
		event.getInput().f_108572_ = false;
		event.getInput().f_108573_ = false;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
			stunTicksRemaining = 0;
			return;
		}

		if (!isStunned())
			return;

		// START only releases keys and END does the countdown, so setStunTicks(3) lasts for three
		// client tick ends.
		if (event.phase == TickEvent.Phase.START) {
			lockMovementKeys(minecraft);
		} else {
			stunTicksRemaining--;
		}
	}

	private static void lockMovementKeys(Minecraft minecraft) {
		minecraft.f_91066_.f_92085_.m_7249_(false);
		minecraft.f_91066_.f_92087_.m_7249_(false);
		minecraft.f_91066_.f_92086_.m_7249_(false);
		minecraft.f_91066_.f_92088_.m_7249_(false);
		minecraft.f_91066_.f_92089_.m_7249_(false);
		minecraft.f_91066_.f_92090_.m_7249_(false);
		minecraft.f_91066_.f_92091_.m_7249_(false);
	}
}
