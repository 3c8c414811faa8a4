/*
 * Toggles the player's Combat_mode flag on each key press by storing the negation of the current
 * value, then marks the capability for syncing with markSyncDirty.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;

public class ActivateCombatmodeOnKeyPressedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
			capability.Combat_mode = !entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
					.orElseGet(CybercraftModVariables.PlayerVariables::new).Combat_mode;
			capability.markSyncDirty();
		});
	}
}
