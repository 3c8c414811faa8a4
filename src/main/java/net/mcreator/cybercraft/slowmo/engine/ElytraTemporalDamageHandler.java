package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus, so both handlers are static and the class is never
 * instantiated.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ElytraTemporalDamageHandler {

	private static final int ELYTRA_COOLDOWN_TICKS = 100; // 5 seconds

	private ElytraTemporalDamageHandler() {
	}

	@SubscribeEvent
	public static void onPlayerHurt(LivingHurtEvent event) {
		// Only server players are handled, so flight is changed only on the server.
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// Hits that are already canceled, or that deal zero or negative damage, leave flight
		// untouched.
		if (event.isCanceled() || event.getAmount() <= 0) {
			return;
		}

		// A hurt player inside the slowed area is kicked out of elytra flight
		// and the elytra is put on cooldown.
		if (MobTemporalHooks.shouldSlowElytraPlayer(player)) {
			// Stop gliding server-side
			player.m_36321_();
			player.m_36335_().m_41524_(Items.f_42741_, ELYTRA_COOLDOWN_TICKS);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		if (!(event.player instanceof ServerPlayer player)) {
			return;
		}

		// The item cooldown is the only link to the hurt handler, and no separate flag is kept. An
		// active cooldown on this item grounds the player, whatever set it.
		if (!player.m_36335_().m_41519_(Items.f_42741_)) {
			return;
		}

		// While the elytra cooldown set by the hurt event is active,
		// force the player out of gliding.
		if (player.m_21255_()) {
			player.m_36321_();
		}
	}
}
