/*
 * Per-tick handler for the boost effect: while SandevistanActiveON is set, it reapplies
 * MobEffects.f_19598_ at amplifier 2 for 50 ticks and stores the rounded position in LastX, LastY
 * and LastZ.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class SandevistanBoostActiveTickConditionProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// If the capability is absent, a freshly constructed PlayerVariables is read for the flag
		// instead.
		if ((entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new)).SandevistanActiveON) {
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 50, 2, false, false));
			entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
				// Math.round gives whole-number positions; sync is flagged only after all three
				// are written.
				capability.LastX = Math.round(entity.m_20185_());
				capability.LastY = Math.round(entity.m_20186_());
				capability.LastZ = Math.round(entity.m_20189_());
				capability.markSyncDirty();
			});
		}
	}
}
