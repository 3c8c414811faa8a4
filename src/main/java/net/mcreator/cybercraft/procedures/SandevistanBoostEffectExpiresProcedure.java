/*
 * Clean-up when the boost effect expires: it clears SandevistanActiveON, removes
 * MobEffects.f_19598_ and starts a six-tick blink that PlayerTickProcedure counts down.
 */
package net.mcreator.cybercraft.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SandevistanBoostEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
			capability.SandevistanActiveON = false;
			capability.markSyncDirty();
		});
		if (entity instanceof LivingEntity _entity)
			_entity.m_21195_(MobEffects.f_19598_);
		{
			Vec3 _center = new Vec3(x, y, z);
			// Every entity within 12.5 of (x, y, z) is gathered, nearest first; the filter accepts
			// all of them.
			List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(12.5), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
			for (Entity entityiterator : _entfound) {
				// Each pass writes the same values to the passed entity's capability, so Blink and
				// its 6 ticks are set there whenever at least one entity is found.
				entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
					capability.Blink = true;
					capability.BlinkTicks = 6;
					capability.markSyncDirty();
				});
			}
		}
	}
}
