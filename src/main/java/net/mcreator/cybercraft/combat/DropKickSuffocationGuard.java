/*
 * Cancels a LivingAttackEvent only when the target is a Player, the boolean tag
 * cybercraft_forward_dropkick_low_hitbox in its persistent data is set, and the source is of type
 * DamageTypes.f_268612_. Non-player entities and all other damage sources pass through unchanged.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels in-wall suffocation damage for players flagged with the low drop-kick
 * hitbox tag.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DropKickSuffocationGuard {
	private static final String DROP_KICK_LOW_HITBOX_TAG = "cybercraft_forward_dropkick_low_hitbox";

	private DropKickSuffocationGuard() {
	}

	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntity() instanceof Player player)
				|| !player.getPersistentData().m_128471_(DROP_KICK_LOW_HITBOX_TAG))
			return;

		// Cancelling at the LivingAttackEvent stage stops the hit before any damage is worked out.
		if (event.getSource().m_276093_(DamageTypes.f_268612_))
			event.setCanceled(true);
	}
}
