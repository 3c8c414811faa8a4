/*
 * Runs once per player each tick and drives the Sandevistan heat cycle stored in the
 * PlayerVariables capability. While the main effect is active, heat rises by one per tick up to
 * 200 and the effect is kept topped up. While the boost effect is active, jumps and falls are
 * reshaped through velocity and a persistent-data flag. Reaching 200 sets off a one-time overheat
 * with a blink, an exit sound and OverheatedPenaltyProcedure. With neither effect active, heat
 * drains at a tier-based rate, then a 100-tick recovery countdown runs and the overheat clears
 * with a steam burst.
 */
package net.mcreator.cybercraft.procedures;

import javax.annotation.Nullable;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class PlayerTickProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			// Only the END phase is handled, so the body runs once per player per tick rather than
			// twice.
			execute(event, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);
		}
	}

	/**
	 * Entry point without an event; it behaves the same because the private overload never reads
	 * its event argument.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable TickEvent.PlayerTickEvent event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		LazyOptional<CybercraftModVariables.PlayerVariables> _playerVarsCap = entity.getCapability(CybercraftModVariables.PLAYER_VARIABLES);
		// Without the capability there is nothing to track, so the whole tick is skipped.
		if (!_playerVarsCap.isPresent())
			return;
		_playerVarsCap.ifPresent(cap -> {
			boolean sandevistanMainActive = entity instanceof LivingEntity _entity && _entity.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
			boolean sandevistanBoostActive = entity instanceof LivingEntity _entity && _entity.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());

			if ((sandevistanMainActive || sandevistanBoostActive) && entity instanceof Player player && !player.m_9236_().m_5776_() && player.m_21255_()) {
				player.m_36321_();
			}
			// Blink counts down by one per tick, so a value of 6 set on overheat or on effect
			// expiry clears Blink six ticks later; a count already at 0 is left alone.
			if (cap.BlinkTicks > 0) {
				cap.BlinkTicks -= 1;
				if (cap.BlinkTicks <= 0) {
					cap.BlinkTicks = 0;
					cap.Blink = false;
				}
			}

			if (sandevistanMainActive) {
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
					MobEffectInstance eff = _entity.m_21124_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
					// Keep the main effect running while it is active
					if (eff != null && eff.m_19557_() <= 25) {
						// Once m_19557_ reports 25 or less, a fresh 39-tick instance at amplifier
						// 0 is applied, so the effect is renewed before it lapses; it is removed
						// through m_21195_ on overheat.
						_entity.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 39, 0, false, false));
					}
				}
				cap.SandevistanActiveON = true;
				// Heat climbs by one per tick of main and is clamped at 200, the threshold checked
				// below; for example 199.5 becomes 200, not 200.5.
				cap.Overheat = Math.min(200, cap.Overheat + 1);
				// RecoveryBar is held full for as long as main runs.
				cap.RecoveryBar = 100;
			} else if (sandevistanBoostActive) {
				cap.SandevistanActiveON = true;
				// When m_6147_ holds, the middle velocity component is raised to at least 0.45 and
				// the other two are kept.
				if (entity instanceof LivingEntity target && target.m_6147_()) {
					Vec3 velocity = target.m_20184_();
					target.m_20334_(velocity.f_82479_, Math.max(velocity.f_82480_, 0.45D), velocity.f_82481_);
				}
				if (entity instanceof LivingEntity target
						&& !target.m_6147_()
						&& !target.m_20069_()
						&& !target.m_20077_()
						&& !target.m_21023_(MobEffects.f_19620_)
						&& !(target instanceof Player player && player.m_150110_().f_35935_)) {
					// Arm the jump boost on the ground, apply it once on the first tick of a jump
					if (target.m_20096_()) {
						target.getPersistentData().m_128379_(SUB_ABILITY_JUMP_READY_TAG, true);
					} else {
						Vec3 velocity = target.m_20184_();
						if (target.getPersistentData().m_128471_(SUB_ABILITY_JUMP_READY_TAG)) {
							target.getPersistentData().m_128379_(SUB_ABILITY_JUMP_READY_TAG, false);
							// The flag is cleared before this check, so one airborne tick always
							// uses it up; the boost raises the middle component to at least 0.52
							// only if it is still above 0.01.
							if (velocity.f_82480_ > 0.01D) {
								target.m_20334_(velocity.f_82479_, Math.max(velocity.f_82480_, PlayerTickProcedure.SUB_ABILITY_JUMP_VELOCITY), velocity.f_82481_);
							}
						}
					}
				}
				if (entity instanceof LivingEntity target
						&& !target.m_20096_()
						&& !target.m_6147_()
						&& !target.m_20069_()
						&& !target.m_20077_()
						&& !target.m_21023_(MobEffects.f_19620_)
						&& !target.m_21023_(MobEffects.f_19591_)
						&& !(target instanceof Player player && player.m_150110_().f_35935_)) {
					Vec3 velocity = target.m_20184_();
					// While this component is below -0.01 it gets another -0.025 per tick, floored
					// at -1.25; for example -0.5 becomes -0.525, and -1.24 stops at -1.25.
					if (velocity.f_82480_ < -0.01D) {
						target.m_20334_(velocity.f_82479_, Math.max(PlayerTickProcedure.SUB_ABILITY_MAX_FALL_SPEED, velocity.f_82480_ - PlayerTickProcedure.SUB_ABILITY_EXTRA_FALL_ACCELERATION), velocity.f_82481_);
					}
				}
			} else if (cap.SandevistanActiveON) {
				// SandevistanActiveON is cleared here only when neither effect is present.
				cap.SandevistanActiveON = false;
			}

			if (!sandevistanBoostActive && entity instanceof LivingEntity target) {
				// An armed jump is dropped whenever boost is not active, so a later boost cannot
				// fire on a stale flag.
				target.getPersistentData().m_128379_(SUB_ABILITY_JUMP_READY_TAG, false);
			}

			// The Overheated flag makes this fire once per overheat; it stays set until heat
			// drains back to 0 further down.
			if (cap.Overheat >= 200 && !cap.Overheated) {
				cap.Overheated = true;
				cap.SandevistanActiveON = false;
				if (entity instanceof LivingEntity _entity) {
					_entity.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
				}
				cap.Blink = true;
				cap.BlinkTicks = 6;
				playExitSound(world, x, y, z);
				OverheatedPenaltyProcedure.execute(entity);
			}

			if (!(sandevistanMainActive || sandevistanBoostActive)) {
				if (cap.Overheat > 0) {
					// The cooling tier is fixed by the heat level when cooling starts
					if (cap.CoolingTier == 0) {
						// At tier 0 the tier is taken from the current heat: 200 gives 3, 160
						// gives 2, 120 gives 1, and under 100 it stays 0 and is re-checked each
						// tick, which keeps it 0 because heat only falls here.
						if (cap.Overheat >= 180)
							cap.CoolingTier = 3;
						else if (cap.Overheat >= 150)
							cap.CoolingTier = 2;
						else if (cap.Overheat >= 100)
							cap.CoolingTier = 1;
						else
							cap.CoolingTier = 0;
					}

					double rate;
					switch (cap.CoolingTier) {
						case 1 -> rate = 0.5;
						case 2 -> rate = 0.35;
						case 3 -> rate = 0.25;
						default -> rate = 0.7;
					}

					// Drain per tick depends on the tier; for example, cooling from 200 at tier 3
					// (0.25) takes 800 ticks, and from 120 at tier 1 (0.5) it takes 240.
					cap.Overheat = Math.max(0, cap.Overheat - rate);
					if (cap.Overheat <= 0) {
						cap.Overheat = 0;
						cap.CoolingTier = 0;
						cap.SubChain = 0;
						// The 100-tick recovery starts only when heat reaches 0 with no countdown
						// running, and it begins decrementing in this same tick.
						if (cap.ImplantRecoveryTicks == 0) {
							cap.ImplantRecoveryTicks = 100;
							cap.RecoveryBar = 100;
						}
					}

				}

				if (cap.ImplantRecoveryTicks > 0) {
					cap.ImplantRecoveryTicks -= 1;
					// RecoveryBar mirrors the remaining recovery ticks, so it falls from 99 to 0.
					cap.RecoveryBar = cap.ImplantRecoveryTicks;
					if (cap.ImplantRecoveryTicks <= 0) {
						cap.ImplantRecoveryTicks = 0;
						cap.RecoveryBar = 0;
					}
				}
			}

			// This runs after cooling, so the steam burst plays on the same tick that heat reaches
			// 0.
			if (cap.Overheated && cap.Overheat <= 0) {
				cap.Overheated = false;
				playCoolingReleaseEffect(entity);
			}

			if (!(sandevistanMainActive || sandevistanBoostActive)) {
				cap.LastAfterimageX = 0;
				cap.LastAfterimageY = 0;
				cap.LastAfterimageZ = 0;
			}

			// While overheated, a draw from f_46441_ below 0.1F spawns one smoke particle, offset
			// 0.34 along the yaw-derived direction and placed at 72% of m_20206_.
			if (cap.Overheated && world instanceof ServerLevel _serverLevel && _serverLevel.f_46441_.m_188501_() < 0.1F) {
				double yawRad = Math.toRadians(entity.m_146908_());
				double smokeX = entity.m_20185_() + Math.sin(yawRad) * 0.34D;
				double smokeY = entity.m_20186_() + entity.m_20206_() * 0.72D;
				double smokeZ = entity.m_20189_() - Math.cos(yawRad) * 0.34D;
				_serverLevel.m_8767_(ParticleTypes.f_123778_, smokeX, smokeY, smokeZ, 1, 0.04D, 0.02D, 0.04D, 0.005D);
			}

			// Sync is flagged every tick, whether or not anything changed.
			cap.markSyncDirty();
		});
	}

	/**
	 * Boost-jump minimum for the middle velocity component; the next two constants set the
	 * per-tick fall push and its floor.
	 */
	private static final double SUB_ABILITY_JUMP_VELOCITY = 0.52D;
	private static final double SUB_ABILITY_EXTRA_FALL_ACCELERATION = 0.025D;
	private static final double SUB_ABILITY_MAX_FALL_SPEED = -1.25D;
	/**
	 * Key of the armed-jump flag, stored in the target's getPersistentData compound.
	 */
	private static final String SUB_ABILITY_JUMP_READY_TAG = "ReaperDorkSubAbilityJumpReady";

	private static void playCoolingReleaseEffect(Entity entity) {
		if (!(entity.m_9236_() instanceof ServerLevel _serverLevel)) {
			return;
		}

		// Steam vents from behind the entity's back
		double yawRad = Math.toRadians(entity.m_146908_());
		// (sin, -cos) of the yaw angle gives the direction the steam travels, and (-backZ, backX)
		// is its perpendicular, used for sideways spread.
		double backX = Math.sin(yawRad);
		double backZ = -Math.cos(yawRad);
		double originX = entity.m_20185_() + backX * 0.27D;
		double originY = entity.m_20186_() + entity.m_20206_() * 0.86D;
		double originZ = entity.m_20189_() + backZ * 0.27D;

		// Each of the twelve puffs sits 0.04 plus up to 0.24 of a random draw along the back
		// direction, with a small sideways jitter, and moves along backX/backZ with a randomised
		// speed.
		for (int i = 0; i < 12; i++) {
			double trail = 0.04D + _serverLevel.f_46441_.m_188500_() * 0.24D;
			double sideways = (_serverLevel.f_46441_.m_188500_() - 0.5D) * 0.12D;
			double sideX = -backZ;
			double sideZ = backX;
			double x = originX + backX * trail + sideX * sideways;
			double y = originY + _serverLevel.f_46441_.m_188500_() * 0.07D;
			double z = originZ + backZ * trail + sideZ * sideways;
			double speed = 0.055D + _serverLevel.f_46441_.m_188500_() * 0.03D;
			double motionY = 0.02D + _serverLevel.f_46441_.m_188500_() * 0.02D;
			_serverLevel.m_8767_(ParticleTypes.f_123759_, x, y, z, 0, backX * speed, motionY, backZ * speed, 1.0D);
		}

		// Two sounds follow the particles, both at the steam origin.
		_serverLevel.m_6263_(null, originX, originY, originZ, SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.3F);
		_serverLevel.m_6263_(null, originX, originY, originZ, SoundEvents.f_11686_, SoundSource.PLAYERS, 0.8F, 1.55F);
	}

	private static void playExitSound(LevelAccessor world, double x, double y, double z) {
		// The exit sound is looked up by this id in the Forge sound registry on every call.
		ResourceLocation soundLocation = new ResourceLocation("reaperdork:sandevistan-exit");
		if (world instanceof Level _level) {
			// The two m_5776_ branches differ: one plays through m_5594_ at a BlockPos, the other
			// through m_7785_ at the exact coordinates.
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
						ForgeRegistries.SOUND_EVENTS.getValue(soundLocation), SoundSource.PLAYERS, 1, 1);
			} else {
				_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(soundLocation), SoundSource.PLAYERS, 1, 1, false);
			}
		}
	}
}
