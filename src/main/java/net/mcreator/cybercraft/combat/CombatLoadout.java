/*
 * Classifies what a living entity holds in its m_21205_ and m_21206_ stacks for the combat code.
 * Shields are ShieldItem instances and cutting weapons are SwordItem or AxeItem instances. A stack
 * counts as empty when m_41619_ is true. The public checks combine these per-hand tests, and each
 * returns false for a null entity.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;

public final class CombatLoadout {
	private CombatLoadout() {
	}

	public static boolean canUseHandToHand(LivingEntity entity) {
		if (entity == null)
			return false;
		// Each hand must be null, empty or a shield, so a shield plus an empty hand passes but any
		// other item fails.
		return isHandToHandCompatible(entity.m_21205_()) && isHandToHandCompatible(entity.m_21206_());
	}

	public static boolean canUseCombatGuard(LivingEntity entity) {
		if (entity == null)
			return false;
		// Guarding needs a shield or cutting weapon in either hand, or both hands empty. Holding
		// only some other item rules it out.
		return hasShield(entity) || hasCuttingWeapon(entity) || areBothHandsEmpty(entity);
	}

	public static boolean hasShield(LivingEntity entity) {
		return entity != null && (isShield(entity.m_21205_()) || isShield(entity.m_21206_()));
	}

	public static boolean hasCuttingWeapon(LivingEntity entity) {
		return entity != null && (isCuttingWeapon(entity.m_21205_()) || isCuttingWeapon(entity.m_21206_()));
	}

	public static boolean isMainHandCuttingWeapon(LivingEntity entity) {
		return entity != null && isCuttingWeapon(entity.m_21205_());
	}

	public static boolean areBothHandsEmpty(LivingEntity entity) {
		return entity != null && entity.m_21205_().m_41619_() && entity.m_21206_().m_41619_();
	}

	private static boolean isHandToHandCompatible(ItemStack stack) {
		// Unlike isShield, a null stack counts as compatible here.
		return stack == null || stack.m_41619_() || isShield(stack);
	}

	private static boolean isShield(ItemStack stack) {
		return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof ShieldItem;
	}

	private static boolean isCuttingWeapon(ItemStack stack) {
		return stack != null && !stack.m_41619_() && (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof AxeItem);
	}
}
