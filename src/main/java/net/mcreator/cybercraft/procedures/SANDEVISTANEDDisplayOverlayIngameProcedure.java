/*
 * Decides whether the Sandevistan overlay is shown: true only when SandevistanActiveON is set and
 * Blink is not, so the six-tick blink set on overheat or on effect expiry hides it.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;

public class SANDEVISTANEDDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((((entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new)).SandevistanActiveON)
				&& (!(entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new)).Blink))) {
			return true;
		}
		return false;
	}
}
