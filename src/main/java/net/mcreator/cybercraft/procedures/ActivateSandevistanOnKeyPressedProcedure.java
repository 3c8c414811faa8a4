/*
 * Routes one key press to the Sandevistan abilities: with shift held it calls the sub ability,
 * otherwise the main ability. The player normally needs the Sandevistan implant in the cyberware
 * inventory. An unshifted press while SANDEVISTAN_MAIN is active still goes through, so the main
 * ability can toggle the effect off.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.cyberware.CyberwareInventoryOrder;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Single-key dispatcher.
 *
 * Key normal  -> Sandevistan main ability
 * Shift + key -> Sandevistan sub ability
 */
public class ActivateSandevistanOnKeyPressedProcedure {

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean keyShift) {
		if (entity == null) return;

		boolean mainActive = entity instanceof LivingEntity _lvt ? _lvt.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()) : false;
		boolean wantsExitMain = !keyShift && mainActive;

		// Allow dispatch when player has the implant OR when exiting main.
		boolean hasImplant = entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(cap -> CyberwareInventoryOrder.containsItem(cap, CybercraftModItems.SANDEVISTAN_IMPLANT.get()))
				.orElse(false);

		// Example: the implant is removed while main is running and shift is not held, so
		// wantsExitMain is true and the dispatch still proceeds.
		if (!hasImplant && !wantsExitMain) return;

		if (keyShift) {
			ImplantSubAbilityProcedure.execute(world, x, y, z, entity);
		} else {
			ImplantMainAbilityProcedure.execute(world, x, y, z, entity);
		}
	}
}
