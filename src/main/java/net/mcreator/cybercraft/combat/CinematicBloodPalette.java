/*
 * Chooses and spawns hit particles for a struck living entity on the server. spawnImpactParticles
 * and spawnTrailParticles share one pattern. The isBlaze type and the three usesObsidianTears
 * types each get a dedicated particle type, with a scaled and floored speed. Every other target
 * falls through to spawnBlockParticles, which builds a BlockParticleOption from the state
 * particleState picks by the target's class and type. No state is kept, so each call is
 * independent.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class CinematicBloodPalette {
	private CinematicBloodPalette() {
	}

	/**
	 * A null level, a null target or a count of zero or less spawns nothing. Speed is scaled and
	 * floored per branch: with speed 0.1 the isBlaze branch sends 0.085, while speed 0.01 gives
	 * 0.0085 and is raised to 0.015.
	 */
	public static void spawnImpactParticles(ServerLevel level, LivingEntity target, double x, double y, double z, int count, double spreadX, double spreadY, double spreadZ, double speed) {
		if (level == null || target == null || count <= 0)
			return;
		if (isBlaze(target)) {
			level.m_8767_(ParticleTypes.f_123744_, x, y, z, Math.max(1, count), spreadX, spreadY, spreadZ, Math.max(0.015D, speed * 0.85D));
			return;
		}
		if (usesObsidianTears(target)) {
			level.m_8767_(ParticleTypes.f_123787_, x, y, z, Math.max(1, count), spreadX, spreadY, spreadZ, Math.max(0.008D, speed * 0.55D));
			return;
		}
		spawnBlockParticles(level, target, x, y, z, count, spreadX, spreadY, spreadZ, speed);
	}

	/**
	 * Branches the same way as spawnImpactParticles but scales speed more gently. The special
	 * branches send at least two particles, so a count of 1 becomes 2 there. The block fallback
	 * passes count and speed through unchanged.
	 */
	public static void spawnTrailParticles(ServerLevel level, LivingEntity target, double x, double y, double z, int count, double spreadX, double spreadY, double spreadZ, double speed) {
		if (level == null || target == null || count <= 0)
			return;
		if (isBlaze(target)) {
			level.m_8767_(ParticleTypes.f_123744_, x, y, z, Math.max(2, count), spreadX, spreadY, spreadZ, Math.max(0.01D, speed * 0.7D));
			return;
		}
		if (usesObsidianTears(target)) {
			level.m_8767_(ParticleTypes.f_123787_, x, y, z, Math.max(2, count), spreadX, spreadY, spreadZ, Math.max(0.004D, speed * 0.35D));
			return;
		}
		spawnBlockParticles(level, target, x, y, z, count, spreadX, spreadY, spreadZ, speed);
	}

	private static void spawnBlockParticles(ServerLevel level, LivingEntity target, double x, double y, double z, int count, double spreadX, double spreadY, double spreadZ, double speed) {
		level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, particleState(target)), x, y, z, count, spreadX, spreadY, spreadZ, speed);
	}

	/**
	 * Public so callers can get a block state without spawning anything. A null target gets the
	 * same state as the final fallback.
	 */
	public static BlockState particleState(LivingEntity target) {
		if (target == null)
			return Blocks.f_50330_.m_49966_();
		// The instanceof test runs before the type comparisons, so every AbstractSkeleton subclass
		// gets this state whatever its type.
		if (target instanceof AbstractSkeleton)
			return Blocks.f_50453_.m_49966_();
		EntityType<?> type = target.m_6095_();
		if (type == EntityType.f_20526_)
			return Blocks.f_50374_.m_49966_();
		if (type == EntityType.f_20468_)
			return Blocks.f_50450_.m_49966_();
		// This is the type isBlaze tests. Both spawn methods return before reaching block
		// particles for it, so this state only reaches direct callers of particleState.
		if (type == EntityType.f_20551_)
			return Blocks.f_50134_.m_49966_();
		if (type == EntityType.f_20558_)
			return Blocks.f_50503_.m_49966_();
		// The spawn methods likewise use their own particle for these types, so this state only
		// matters to direct callers.
		if (usesObsidianTears(target))
			return Blocks.f_50723_.m_49966_();
		if (type == EntityType.f_20460_)
			return Blocks.f_50075_.m_49966_();
		if (type == EntityType.f_20528_)
			return Blocks.f_50127_.m_49966_();
		if (type == EntityType.f_20455_ || type == EntityType.f_20563_)
			return Blocks.f_50377_.m_49966_();
		if (type == EntityType.f_20496_)
			return Blocks.f_50505_.m_49966_();
		return Blocks.f_50330_.m_49966_();
	}

	private static boolean isBlaze(LivingEntity target) {
		return target != null && target.m_6095_() == EntityType.f_20551_;
	}

	private static boolean usesObsidianTears(LivingEntity target) {
		if (target == null)
			return false;
		EntityType<?> type = target.m_6095_();
		return type == EntityType.f_20566_ || type == EntityType.f_20567_ || type == EntityType.f_20521_;
	}
}
