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

/**
 * ============================================================================
 *  IMPLANT SUB ABILITY PROCEDURE
 * ============================================================================
 *
 *  - Overheat progressivo: +40 / +60 / +80 / +120 / +200
 *  - Overheated -> blocco totale (no applicazioni)
 *  - Non può attivarsi se già attivo
 *  - Non può sovrapporsi al Boost
 *  - Sub ability: applica Boost (50 tick), NON applica Main
 *  - Dopo l’uso: SubChain++ e RecoveryBar = 100
 * ============================================================================
 */
public class ImplantSubAbilityProcedure {

	private static final float SANDEVISTAN_SOUND_VOLUME = 0.9f;

	/**
	 * Applies a 50-tick boost and raises overheat; it never applies main.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// Unlike main, with no capability attached nothing happens at all.
		CybercraftModVariables.PlayerVariables v = entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);
		if (v == null)
			return;

		// --- GUARDE: overheat / cooling --- //
		if (v.Overheated) return;
		if (v.ImplantRecoveryTicks > 0) return;

		// --- ESCLUSIONI: NON in Main Sandevistan --- //
		if (entity instanceof LivingEntity _lvt && _lvt.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()))
			return;

		// --- NON PUÒ SOVRAPPORSI AL BOOST GIÀ ATTIVO --- //
		if (entity instanceof LivingEntity _lvt && _lvt.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()))
			return;

		// --- MAI ATTIVABILE SE SANDEVISTAN GIÀ ATTIVA --- //
		if (v.SandevistanActiveON) return;

		// --- APPLICA BOOST (50 tick) --- //
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 50, 0, false, false));

		// The sound plays only after every guard has passed.
		playActivationSound(world, x, y, z);

		entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(cap -> {
			// set uso sub
			cap.SandevistanActiveON = true;
			cap.CoolingTier = 0;

			// progressione sub ability
			cap.SubChain += 1;

			// overheat sequenziale
			int heat;
			// SubChain is never reset here, so the cost rises with every use: 40, 60, 80, 120,
			// then 200 for the fifth use and beyond.
			switch (cap.SubChain) {
				case 1 -> heat = 40;
				case 2 -> heat = 60;
				case 3 -> heat = 80;
				case 4 -> heat = 120;
				default -> heat = 200;
			}

			// Capped at 200: with Overheat at 150 and SubChain at 3, 150 + 80 = 230 is stored as
			// 200. The Overheated flag itself is not set here.
			cap.Overheat = Math.min(200.0, cap.Overheat + heat);

			// barra recovery piena
			cap.RecoveryBar = 100.0;

			// --- AFTERIMAGE FEED --- //
			cap.LastAfterimageX = entity.m_20185_();
			cap.LastAfterimageY = entity.m_20186_();
			cap.LastAfterimageZ = entity.m_20189_();

			cap.markSyncDirty();
		});
	}

	private static void playActivationSound(LevelAccessor world, double x, double y, double z) {
		if (!(world instanceof Level _level))
			return;
		if (_level.m_5776_())
			return;

		ResourceLocation soundLocation = new ResourceLocation("reaperdork", "sandevistan_sfx");
		_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
				ForgeRegistries.SOUND_EVENTS.getValue(soundLocation), SoundSource.PLAYERS, SANDEVISTAN_SOUND_VOLUME, 1);
	}
}
