/*
 * Returns the player's Blink flag, which decides whether the black overlay shows. A null entity
 * gives false.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;

public class BLankBlackDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new).Blink;
	}
}
