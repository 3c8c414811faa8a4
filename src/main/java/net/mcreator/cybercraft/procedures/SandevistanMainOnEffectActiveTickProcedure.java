/*
 * Per-tick handler for the main effect: while SandevistanActiveON is set, it saves the rounded
 * position into LastX, LastY and LastZ and flags sync.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SandevistanMainOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Returns early when the flag is off; a freshly constructed PlayerVariables is read if the
		// capability is absent.
		if (!(entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new)).SandevistanActiveON)
			return;
		entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
			capability.LastX = Math.round(entity.m_20185_());
			capability.LastY = Math.round(entity.m_20186_());
			capability.LastZ = Math.round(entity.m_20189_());
			capability.markSyncDirty();
		});
	}
}
