/*
 * Runs when the main effect expires: it applies three MobEffects for 40 ticks each, clears
 * SandevistanActiveON and starts the same six-tick blink as boost expiry.
 */
package net.mcreator.cybercraft.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SandevistanMainEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// f_19597_ at amplifier 2, f_19612_ at 4 and f_19599_ at 2 share the same m_5776_ check,
		// so either all three are applied or none.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2, false, false));
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, 4, false, false));
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 2, false, false));
		entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
			capability.SandevistanActiveON = false;
			capability.markSyncDirty();
		});
		{
			Vec3 _center = new Vec3(x, y, z);
			// Same 12.5 search as on boost expiry; the blink lands on the passed entity's
			// capability, and only when at least one entity is found.
			List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(12.5), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
			for (Entity entityiterator : _entfound) {
				entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
					capability.Blink = true;
					capability.BlinkTicks = 6;
					capability.markSyncDirty();
				});
			}
		}
	}
}
