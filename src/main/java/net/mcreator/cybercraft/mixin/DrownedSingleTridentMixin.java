/*
 * Limits a drowned to one thrown trident at a time, and only acts when the level's f_46443_ flag
 * is false. Before a ranged attack, the attack is cancelled if the persistent data already marks a
 * trident as away, or if neither hand holds a trident. After the attack, the closest matching
 * trident this drowned owns near it is recorded by UUID, the away flag is set, and tridents are
 * removed from both hands.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Drowned.class)
public abstract class DrownedSingleTridentMixin {

	/**
	 * These persistent-data keys are written together after a throw: a boolean away flag and the
	 * thrown trident's UUID.
	 */
	@Unique
	private static final String CYBERCRAFT_TRIDENT_AWAY = "CybercraftTridentAway";

	@Unique
	private static final String CYBERCRAFT_TRIDENT_UUID = "CybercraftThrownTridentUUID";

	@Inject(method = "performRangedAttack(Lnet/minecraft/world/entity/LivingEntity;F)V", at = @At("HEAD"), cancellable = true)
	private void cybercraft$preventDuplicateTridentThrow(LivingEntity target, float distanceFactor, CallbackInfo ci) {
		Drowned drowned = (Drowned) (Object) this;
		if (drowned.m_9236_().f_46443_) {
			return;
		}
		boolean tridentAway = drowned.getPersistentData().m_128471_(CYBERCRAFT_TRIDENT_AWAY);
		boolean holdingTrident = drowned.m_21205_().m_150930_(Items.f_42713_)
				|| drowned.m_21206_().m_150930_(Items.f_42713_);
		// Cancelling here also skips the TAIL hook, so a blocked attack never records a trident.
		if (tridentAway || !holdingTrident) {
			ci.cancel();
		}
	}

	@Inject(method = "performRangedAttack(Lnet/minecraft/world/entity/LivingEntity;F)V", at = @At("TAIL"))
	private void cybercraft$trackThrownTrident(LivingEntity target, float distanceFactor, CallbackInfo ci) {
		Drowned drowned = (Drowned) (Object) this;
		if (drowned.m_9236_().f_46443_) {
			return;
		}
		// Re-checked so that an existing record is never overwritten by another throw.
		if (drowned.getPersistentData().m_128471_(CYBERCRAFT_TRIDENT_AWAY)) {
			return;
		}
		AABB searchArea = drowned.m_20191_().m_82400_(8.0D);
		// Keeps only tridents that are not removed and whose m_19749_ is this drowned, inside the
		// search box built from its bounding box with 8.0.
		List<ThrownTrident> nearbyTridents = drowned.m_9236_().m_6443_(ThrownTrident.class, searchArea,
				trident -> !trident.m_213877_() && trident.m_19749_() == drowned);
		if (nearbyTridents.isEmpty()) {
			return;
		}
		// When several tridents match, the one with the smallest m_20280_ to the drowned is taken.
		ThrownTrident thrownTrident = nearbyTridents.stream()
				.min(Comparator.comparingDouble(drowned::m_20280_))
				.orElse(null);
		if (thrownTrident == null) {
			return;
		}
		UUID tridentUuid = thrownTrident.m_20148_();
		drowned.getPersistentData().m_128379_(CYBERCRAFT_TRIDENT_AWAY, true);
		drowned.getPersistentData().m_128362_(CYBERCRAFT_TRIDENT_UUID, tridentUuid);
		// Each hand is emptied separately, so a trident in either slot is removed.
		if (drowned.m_21205_().m_150930_(Items.f_42713_)) {
			drowned.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
		}
		if (drowned.m_21206_().m_150930_(Items.f_42713_)) {
			drowned.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
		}
	}
}
