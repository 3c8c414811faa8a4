/*
 * Classifies living entities for carrying. isEligible filters out entities that fail its rules,
 * isHumanoid and isQuadrupedShieldTarget sort the rest by body kind, and sizeOf picks one of three
 * Size profiles, each with a centre height and side distance. Every decision combines hard-coded
 * entity-type sets, instanceof checks on vanilla base classes and entity-type tags in the
 * reaperdork namespace, so tag data can extend the built-in lists. The class holds only immutable
 * constants and keeps no state between calls.
 */
package net.mcreator.cybercraft.carry;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public final class MobCarryProfiles {

	/**
	 * Carry size classes, each with a centre height and a side distance for the carried entity.
	 */
	public enum Size {
		SMALL(0.8D, 0.43D),
		MEDIUM(0.9D, 0.50D),
		BIG(1.2D, 0.58D);

		public final double centerHeight;
		public final double sideDistance;

		Size(double centerHeight, double sideDistance) {
			this.centerHeight = centerHeight;
			this.sideDistance = sideDistance;
		}
	}

	public static final double BIG_HEIGHT_LIFT = 0.2D;

	public static final double HUMANOID_CENTER_HEIGHT = 1.6D;
	public static final double HUMANOID_SIDE_DISTANCE = 0.45D;

	public static final TagKey<EntityType<?>> HUMANOIDS = tag("carry_humanoids");
	public static final TagKey<EntityType<?>> QUADRUPEDS = tag("carry_quadrupeds");
	public static final TagKey<EntityType<?>> BLACKLIST = tag("carry_blacklist");

	public static final TagKey<EntityType<?>> SMALL = tag("carry_small");
	public static final TagKey<EntityType<?>> MEDIUM = tag("carry_medium");
	public static final TagKey<EntityType<?>> BIG = tag("carry_big");

	/**
	 * isEligible rejects these types whatever the tags say. Set.of throws IllegalArgumentException
	 * at class load on a duplicate element, so each entry must appear only once within a set.
	 */
	private static final Set<EntityType<?>> NEVER_CARRY = Set.of(
			EntityType.f_20518_,
			EntityType.f_217015_,
			EntityType.f_20565_,
			EntityType.f_20496_,
			EntityType.f_20563_,
			EntityType.f_20460_,
			EntityType.f_243976_,
			EntityType.f_271264_,
			EntityType.f_20566_);

	/**
	 * These are fallback size lists that sizeOf reads only after the humanoid, slime, tag and baby
	 * checks. A type placed in more than one list gets the first match, in SMALL, MEDIUM, BIG
	 * order.
	 */
	private static final Set<EntityType<?>> SMALL_TYPES = Set.of(
			EntityType.f_20549_, EntityType.f_20555_, EntityType.f_20553_, EntityType.f_20499_,
			EntityType.f_20505_, EntityType.f_20452_, EntityType.f_20517_, EntityType.f_20550_,
			EntityType.f_20508_, EntityType.f_217014_, EntityType.f_147039_, EntityType.f_217012_,
			EntityType.f_217013_, EntityType.f_20556_, EntityType.f_20519_, EntityType.f_20489_,
			EntityType.f_20516_, EntityType.f_20523_, EntityType.f_20567_);

	private static final Set<EntityType<?>> MEDIUM_TYPES = Set.of(
			EntityType.f_20510_, EntityType.f_20520_, EntityType.f_147035_, EntityType.f_20455_,
			EntityType.f_20521_, EntityType.f_20490_, EntityType.f_20480_, EntityType.f_147034_,
			EntityType.f_20559_, EntityType.f_20482_, EntityType.f_20558_, EntityType.f_20479_,
			EntityType.f_20554_);

	private static final Set<EntityType<?>> BIG_TYPES = Set.of(
			EntityType.f_20557_, EntityType.f_20504_, EntityType.f_20457_,
			EntityType.f_20560_, EntityType.f_20503_, EntityType.f_20525_,
			EntityType.f_20502_, EntityType.f_20466_, EntityType.f_20488_,
			EntityType.f_20507_, EntityType.f_271264_, EntityType.f_20456_,
			EntityType.f_20500_, EntityType.f_20514_);

	private MobCarryProfiles() {
	}

	private static TagKey<EntityType<?>> tag(String path) {
		// All tags use the reaperdork namespace, the same one checked for the afterimage and dummy
		// types.
		return TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("reaperdork", path));
	}

	/**
	 * Returns false at the first rule that fails. A null entity is accepted here and yields false,
	 * unlike isHumanoid and sizeOf, which dereference the entity directly.
	 */
	public static boolean isEligible(LivingEntity entity) {
		if (entity == null || !entity.m_6084_() || entity.m_213877_()) {
			return false;
		}
		if (!(entity instanceof Mob || entity instanceof Player)) {
			// Only mobs and players can be carried.
			return false;
		}
		// Endermen are excluded here even though isHumanoid counts them, so that case in
		// isHumanoid only matters to callers that skip this check.
		if (entity instanceof EnderMan) {
			return false;
		}
		if (entity instanceof Slime slime && slime.m_33632_() > 2) {
			// Only slimes up to size 2 can be carried.
			return false;
		}
		// The hard-coded set and the carry_blacklist tag are both checked, and a match in either
		// one rejects the entity.
		if (NEVER_CARRY.contains(entity.m_6095_()) || entity.m_6095_().m_204039_(BLACKLIST)) {
			return false;
		}
		if (entity instanceof Player player && player.m_5833_()) {
			return false;
		}
		// The mod's own afterimage entity is never carried.
		ResourceLocation typeKey = EntityType.m_20613_(entity.m_6095_());
		// Namespace and path must both match, so an afterimage type from another namespace stays
		// eligible.
		return !("reaperdork".equals(typeKey.m_135827_())
				&& "afterimage".equals(typeKey.m_135815_()));
	}

	/**
	 * Whether the entity is carried as a humanoid: players, the mod's dummy, human-like
	 * vanilla mobs and anything in the {@code carry_humanoids} tag.
	 */
	public static boolean isHumanoid(LivingEntity entity) {
		// The mod's own dummy entity counts as humanoid.
		ResourceLocation typeKeyForCheck = EntityType.m_20613_(entity.m_6095_());
		// The type is read before any check, so a null entity throws NullPointerException.
		boolean isCybercraftDummy = "reaperdork".equals(typeKeyForCheck.m_135827_())
				&& "dummy".equals(typeKeyForCheck.m_135815_());
		// One instanceof match, one of the four fixed types or the carry_humanoids tag is enough.
		// The tag can only add humanoids and can never remove a built-in one.
		return isCybercraftDummy
				|| entity instanceof Player
				|| entity instanceof AbstractVillager
				|| entity instanceof AbstractIllager
				|| entity instanceof Zombie
				|| entity instanceof AbstractSkeleton
				|| entity instanceof AbstractPiglin
				|| entity instanceof Witch
				|| entity instanceof EnderMan
				|| entity.m_6095_() == EntityType.f_20454_
				|| entity.m_6095_() == EntityType.f_20528_
				|| entity.m_6095_() == EntityType.f_20491_
				|| entity.m_6095_() == EntityType.f_20558_
				|| entity.m_6095_().m_204039_(HUMANOIDS);
	}

	/**
	 * Non-humanoid entities that are in the {@code carry_quadrupeds} tag or the built-in
	 * quadruped list.
	 */
	public static boolean isQuadrupedShieldTarget(LivingEntity entity) {
		// Null is rejected before isHumanoid runs, since that call would throw. One type is
		// excluded explicitly, so listing it in carry_quadrupeds has no effect.
		if (entity == null || entity.m_6095_() == EntityType.f_20521_
				|| isHumanoid(entity)) return false;
		EntityType<?> type = entity.m_6095_();
		return type.m_204039_(QUADRUPEDS) || QUADRUPED_TYPES.contains(type);
	}

	/**
	 * This set is declared after the method that reads it. Static initialisation completes before
	 * any call, so its place in the file doesn't matter.
	 */
	private static final Set<EntityType<?>> QUADRUPED_TYPES = Set.of(
			EntityType.f_20557_, EntityType.f_20504_, EntityType.f_20510_, EntityType.f_20520_,
			EntityType.f_147035_, EntityType.f_20499_, EntityType.f_20553_, EntityType.f_20505_,
			EntityType.f_20452_, EntityType.f_20507_, EntityType.f_20514_, EntityType.f_20517_,
			EntityType.f_20457_, EntityType.f_20560_, EntityType.f_20503_, EntityType.f_20525_,
			EntityType.f_20502_, EntityType.f_20466_, EntityType.f_20488_, EntityType.f_20456_,
			EntityType.f_20500_, EntityType.f_20490_, EntityType.f_217012_, EntityType.f_20479_,
			EntityType.f_20554_);

	/**
	 * Does not check eligibility. The checks run in a fixed priority and the first match wins:
	 * humanoid, slime size, size tags, baby flag, built-in lists, then hitbox.
	 */
	public static Size sizeOf(LivingEntity entity) {
		if (isHumanoid(entity)) {
			// Humanoids always use the BIG profile.
			return Size.BIG;
		}
		if (entity instanceof Slime slime) {
			int s = slime.m_33632_();
			// A slime of size 1 or less gives SMALL, size 2 gives MEDIUM, and anything larger
			// gives BIG, although isEligible already rejects sizes above 2.
			return s <= 1 ? Size.SMALL : s == 2 ? Size.MEDIUM : Size.BIG;
		}
		// Explicit size tags win over everything below.
		if (entity.m_6095_().m_204039_(SMALL)) return Size.SMALL;
		// A type that carries several size tags takes the first of SMALL, MEDIUM and BIG.
		if (entity.m_6095_().m_204039_(MEDIUM)) return Size.MEDIUM;
		if (entity.m_6095_().m_204039_(BIG)) return Size.BIG;
		// Babies are SMALL.
		if (entity.m_6162_()) return Size.SMALL;
		// Humanoid types never reach these lists, so a humanoid type that is also listed in
		// MEDIUM_TYPES still gets BIG.
		if (SMALL_TYPES.contains(entity.m_6095_())) return Size.SMALL;
		if (MEDIUM_TYPES.contains(entity.m_6095_())) return Size.MEDIUM;
		if (BIG_TYPES.contains(entity.m_6095_())) return Size.BIG;
		// Unknown entity: classify by its hitbox.
		float w = entity.m_20205_();
		float h = entity.m_20206_();
		// Both bounds must hold. Width 0.9 with height 0.9 fails SMALL on width and passes MEDIUM,
		// while width 0.6 with height 1.95 fails both height limits and is BIG.
		if (w <= 0.8f && h <= 1.0f) return Size.SMALL;
		if (w <= 1.4f && h <= 1.4f) return Size.MEDIUM;
		return Size.BIG;
	}
}
