/*
 * Toggles the Sandevistan main effect. It first returns early if combat mode is off, recovery
 * ticks remain, the player is overheated or a boost is running. Otherwise it either applies
 * SANDEVISTAN_MAIN, plays the start sound and sets SandevistanActiveON, or it removes the effect,
 * clears the flag and plays the exit sound. Effects and sounds change only when the level is not
 * client-side. The capability writes run on either side.
 */
package net.mcreator.cybercraft.procedures;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class ImplantMainAbilityProcedure {
	private static final float SANDEVISTAN_SOUND_VOLUME = 0.85f;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		CybercraftModVariables.PlayerVariables playerVars =
				entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseGet(CybercraftModVariables.PlayerVariables::new);

		if (!playerVars.Combat_mode)
			return;

		// These checks block both starting and exiting, so an active main effect cannot be ended
		// here during recovery or overheat.
		if (playerVars.ImplantRecoveryTicks > 0 || playerVars.Overheated)
			return;

		// An active boost from the sub ability blocks the toggle.
		if (entity instanceof LivingEntity _lvt && _lvt.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()))
			return;

		boolean mainActive = entity instanceof LivingEntity _lvt && _lvt.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());

		if (!mainActive) {
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
				// 230 ticks is about 11.5 seconds at 20 ticks per second, at amplifier 0, not
				// ambient and without particles.
				_entity.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
			}

			playSound(world, x, y, z, "reaperdork:sandevistan-main-sfx");

			entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(cap -> {
				cap.SandevistanActiveON = true;
				// CoolingTier resets to 0, and the last-afterimage position starts at the entity's
				// current coordinates.
				cap.CoolingTier = 0;
				cap.LastAfterimageX = entity.m_20185_();
				cap.LastAfterimageY = entity.m_20186_();
				cap.LastAfterimageZ = entity.m_20189_();
				cap.markSyncDirty();
			});
		} else {
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
				_entity.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
			}

			entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(cap -> {
				cap.SandevistanActiveON = false;
				cap.markSyncDirty();
			});

			playSound(world, x, y, z, "reaperdork:sandevistan-exit");
		}
	}

	private static void playSound(LevelAccessor world, double x, double y, double z, String soundId) {
		// The sound plays only on a server-side Level with a null player, so nearby players hear
		// it at volume 0.85 and pitch 1.
		if (!(world instanceof Level _level))
			return;
		if (_level.m_5776_())
			return;

		ResourceLocation soundLocation = new ResourceLocation(soundId);
		_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
				ForgeRegistries.SOUND_EVENTS.getValue(soundLocation), SoundSource.PLAYERS, SANDEVISTAN_SOUND_VOLUME, 1);
	}
}
