/*
 * Decides whether the combat-mode overlay shows: it is true only when Combat_mode is set and Blink
 * is not, so the overlay hides while blinking. A null entity gives false.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;

public class OverlayCombatmodeDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new).Combat_mode
				&& !entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new).Blink
				? true
				: false;
	}
}
