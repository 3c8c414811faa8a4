/*
 * Slows item use for living entities near a player whose Sandevistan is active, and keeps a
 * boosted player's bow from being released. Each updateUsingItem call adds 0.1 to a per-entity
 * progress field, and vanilla runs only once that progress reaches 1.0; otherwise the call is
 * cancelled. stopUsingItem and completeUsingItem reset the progress so the next use starts from
 * zero. The slow decision scans every player in the entity's level each call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityItemUseTemporalMixin {
	@Unique
	private static final double CYBERCRAFT_ITEM_USE_SCALE = 0.1D;

	@Unique
	private static final double CYBERCRAFT_SANDEVISTAN_RADIUS = 50.0D;

	/**
	 * The squared radius is compared against m_20280_, so 50 blocks becomes 2500 and no square
	 * root is taken.
	 */
	@Unique
	private static final double CYBERCRAFT_SANDEVISTAN_RADIUS_SQR = CYBERCRAFT_SANDEVISTAN_RADIUS * CYBERCRAFT_SANDEVISTAN_RADIUS;

	@Unique
	private double cybercraft$itemUseTemporalProgress = 0.0D;

	@Inject(method = "updateUsingItem", at = @At("HEAD"), cancellable = true)
	private void cybercraft$slowItemUse(ItemStack useItem, CallbackInfo ci) {
		LivingEntity entity = (LivingEntity) (Object) this;

		// Resetting here means a use that leaves the slowed area drops any partial progress
		// instead of carrying it into a later slowed stretch.
		if (!cybercraft$shouldSlowItemUse(entity)) {
			cybercraft$itemUseTemporalProgress = 0.0D;
			return;
		}

		cybercraft$itemUseTemporalProgress += CYBERCRAFT_ITEM_USE_SCALE;

		// The epsilon absorbs floating-point error. Adding 0.1 ten times gives 0.9999999999999999
		// in double, and without the epsilon that would cancel an eleventh call. With it, vanilla
		// runs on the tenth call.
		if (cybercraft$itemUseTemporalProgress + 0.000000001D < 1.0D) {
			ci.cancel();
			return;
		}

		// Subtracting rather than zeroing keeps any remainder above 1.0 for the next cycle.
		cybercraft$itemUseTemporalProgress -= 1.0D;
	}

	@Inject(method = "releaseUsingItem", at = @At("HEAD"), cancellable = true)
	private void cybercraft$holdBowReleaseDuringSubAbility(CallbackInfo ci) {
		LivingEntity entity = (LivingEntity) (Object) this;

		// Cancels release only for a player with SANDEVISTAN_BOOST whose current use item is a
		// non-empty BowItem. Any other item, or a player without the boost, releases as usual.
		if (entity instanceof Player player && player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
			ItemStack useItem = player.m_21211_();
			if (!useItem.m_41619_() && useItem.m_41720_() instanceof BowItem) {
				ci.cancel();
			}
		}
	}

	@Inject(method = "stopUsingItem", at = @At("HEAD"))
	private void cybercraft$resetItemUseTemporalProgress(CallbackInfo ci) {
		cybercraft$itemUseTemporalProgress = 0.0D;
	}

	@Inject(method = "completeUsingItem", at = @At("HEAD"))
	private void cybercraft$resetCompletedItemUseTemporalProgress(CallbackInfo ci) {
		cybercraft$itemUseTemporalProgress = 0.0D;
	}

	@Unique
	private static boolean cybercraft$shouldSlowItemUse(LivingEntity entity) {
		// A null entity, or one failing the m_6084_ or m_213877_ checks, is never slowed.
		if (entity == null || !entity.m_6084_() || entity.m_213877_()) {
			return false;
		}

		// A player whose own Sandevistan is active is exempt, so the user is never slowed by
		// themselves. Other entities, including other players, are slowed.
		if (entity instanceof Player player && cybercraft$isSandevistanActive(player)) {
			return false;
		}

		for (Player sandevistanUser : entity.m_9236_().m_6907_()) {
			if (sandevistanUser == null || !sandevistanUser.m_6084_() || sandevistanUser.m_213877_()) {
				continue;
			}

			if (sandevistanUser.m_20280_(entity) > CYBERCRAFT_SANDEVISTAN_RADIUS_SQR) {
				continue;
			}

			// Returns at the first active user in range. Players who fail the checks or are out of
			// range are skipped.
			if (cybercraft$isSandevistanActive(sandevistanUser)) {
				return true;
			}
		}

		return false;
	}

	@Unique
	private static boolean cybercraft$isSandevistanActive(Player player) {
		if (player == null || !player.m_6084_() || player.m_213877_()) {
			return false;
		}

		// The capability flag is checked first. A player without the capability maps to false and
		// falls through to the two effect checks, either of which counts as active.
		boolean capabilityActive = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(vars -> vars.SandevistanActiveON).orElse(false);

		if (capabilityActive) {
			return true;
		}

		return player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()) || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
	}
}
