/*
 * A client-side player entity used as a frozen copy of another player for afterimages;
 * AfterimageSnapshot constructs it and then calls copyFrom. copyFrom copies position, rotation,
 * pose flags, walk and playerAnimator state, arm swing, six equipment slots and InstalledCyberware
 * from the source. Crouching, riding and swim amount are captured into fields that the overrides
 * return, so later changes to the source do not reach the copy through them.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.mcreator.cybercraft.mixin.WalkAnimationStateAccessor;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

public class AfterimagePlayer extends AbstractClientPlayer {
	private static final int FROZEN_ANIMATION_PRIORITY = 10000;
	private boolean copiedCrouching;
	private boolean copiedRiding;
	private float copiedSwimAmount;

	public AfterimagePlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	public void copyFrom(AbstractClientPlayer source) {
		// --- Position ---
		m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
		// These three fields get the same coordinates as m_6034_, and each rotation field pair
		// below likewise gets one value, so each assigned pair holds the same number.
		f_19854_ = source.m_20185_();
		f_19855_ = source.m_20186_();
		f_19856_ = source.m_20189_();

		// --- Rotation ---
		float yaw = source.m_146908_();
		float yBodyRot = source.f_20883_;
		float yHead = source.f_20885_;
		float pitch = source.m_146909_();

		m_146922_(yaw);
		f_19859_ = yaw;
		m_146926_(pitch);
		f_19860_ = pitch;
		f_20883_ = yBodyRot;
		f_20884_ = yBodyRot;
		f_20885_ = yHead;
		f_20886_ = yHead;

		// --- Pose / animation-relevant flags ---
		m_20124_(source.m_20089_());
		m_20282_(source.m_6069_());
		copiedSwimAmount = source.m_20998_(1.0F);
		m_20260_(source.m_6144_());
		m_6858_(source.m_20142_());
		copiedCrouching = source.m_6047_();
		Entity vehicle = source.m_20202_();
		// True only when m_20159_ is true and a vehicle exists whose shouldRiderSit also returns
		// true; every other case stores false.
		copiedRiding = source.m_20159_() && vehicle != null && vehicle.shouldRiderSit();
		copyWalkAnimation(source);
		copyPlayerAnimatorPose(source);

		// --- Arm swing (frozen at the source's current progress) ---
		f_20921_ = source.f_20921_;
		// f_20920_ takes the source's f_20921_, not the source's f_20920_, so both fields hold the
		// same value.
		f_20920_ = source.f_20921_;
		f_20911_ = source.f_20911_;
		f_20913_ = source.f_20913_;
		f_20912_ = source.f_20912_;

		// --- Equipment ---
		m_8061_(EquipmentSlot.MAINHAND, source.m_21205_().m_41777_());
		m_8061_(EquipmentSlot.OFFHAND, source.m_21206_().m_41777_());
		m_8061_(EquipmentSlot.HEAD, source.m_6844_(EquipmentSlot.HEAD).m_41777_());
		m_8061_(EquipmentSlot.CHEST, source.m_6844_(EquipmentSlot.CHEST).m_41777_());
		m_8061_(EquipmentSlot.LEGS, source.m_6844_(EquipmentSlot.LEGS).m_41777_());
		m_8061_(EquipmentSlot.FEET, source.m_6844_(EquipmentSlot.FEET).m_41777_());
		copyInstalledCyberware(source);

		// --- Otros ---
		f_19797_ = source.f_19797_;
	}

	private void copyPlayerAnimatorPose(AbstractClientPlayer source) {
		FrozenPlayerAnimation frozenAnimation = FrozenPlayerAnimation.capture(source);
		// capture can return null; in that case no layer is added.
		if (frozenAnimation == null)
			return;

		PlayerAnimationAccess.getPlayerAnimLayer(this).addAnimLayer(FROZEN_ANIMATION_PRIORITY, frozenAnimation);
	}

	private void copyWalkAnimation(AbstractClientPlayer source) {
		WalkAnimationStateAccessor sourceAnimation = (WalkAnimationStateAccessor) source.f_267362_;
		WalkAnimationStateAccessor targetAnimation = (WalkAnimationStateAccessor) f_267362_;
		// One value from m_267711_(1.0F) is written as both the old and the current speed. The
		// casts need the object held in f_267362_ to implement WalkAnimationStateAccessor, or a
		// ClassCastException is thrown.
		float frozenSpeed = source.f_267362_.m_267711_(1.0F);
		targetAnimation.cybercraft$setSpeedOld(frozenSpeed);
		targetAnimation.cybercraft$setSpeed(frozenSpeed);
		targetAnimation.cybercraft$setPosition(sourceAnimation.cybercraft$getPosition());
	}

	private void copyInstalledCyberware(AbstractClientPlayer source) {
		source.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(sourceCapability -> {
			CybercraftModVariables.PlayerVariables sourceVariables = sourceCapability;
			this.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(targetCapability -> {
				CybercraftModVariables.PlayerVariables snapshotVariables = targetCapability;
				// The round trip through serializeNBT and deserializeNBT fills the copy's own
				// InstalledCyberware object instead of sharing the source's. If either capability
				// is absent, nothing is copied.
				snapshotVariables.InstalledCyberware.deserializeNBT(sourceVariables.InstalledCyberware.serializeNBT());
			});
		});
	}

	public boolean cybercraft$isCopiedRiding() {
		return copiedRiding;
	}

	public boolean m_6052_() {
		return false;
	}

	@Override
	public boolean m_6047_() {
		return copiedCrouching;
	}

	@Override
	public float m_20998_(float partialTick) {
		return copiedSwimAmount;
	}

	public boolean m_6067_() {
		return copiedSwimAmount > 0.0F;
	}
}
