/*
 * Builds a client player that stands as a frozen copy of another player at one instant.
 * captureFrom copies position, rotation, pose flags, visible model parts, walk animation, attack
 * swing state, equipment, a frozen player-animator layer and the installed cyberware from the
 * source. The overridden getters then return the copied crouch, swim and model-part values rather
 * than live state. FeintSnapshot creates one of these per snapshot and calls captureFrom once.
 */
package net.mcreator.cybercraft.client.faint;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.EnumSet;

import net.mcreator.cybercraft.client.afterimage.FrozenPlayerAnimation;
import net.mcreator.cybercraft.mixin.WalkAnimationStateAccessor;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;

public final class FeintSnapshotPlayer extends AbstractClientPlayer {
	private static final int FROZEN_ANIMATION_PRIORITY = 10_000;
	/**
	 * Filled by captureFrom and never cleared, so repeated captures would merge their parts.
	 */
	private final EnumSet<PlayerModelPart> copiedModelParts = EnumSet.noneOf(PlayerModelPart.class);
	private boolean copiedCrouching;
	private float copiedSwimAmount;

	public FeintSnapshotPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	public void captureFrom(AbstractClientPlayer source) {
		m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
		// Previous position is set equal to current, so interpolating between them gives the same
		// point at any partial tick.
		f_19854_ = source.m_20185_();
		f_19855_ = source.m_20186_();
		f_19856_ = source.m_20189_();

		// This one yaw is written to every rotation field below, with previous values equal to
		// current, so the fields agree and interpolation does not turn the copy.
		float facingYaw = source.f_20885_;
		float pitch = source.m_146909_();
		m_146922_(facingYaw);
		f_19859_ = facingYaw;
		m_146926_(pitch);
		f_19860_ = pitch;
		f_20883_ = facingYaw;
		f_20884_ = facingYaw;
		f_20885_ = facingYaw;
		f_20886_ = facingYaw;

		m_20124_(source.m_20089_());
		m_20282_(source.m_6069_());
		// Sampled once at partial tick 1.0F; the m_20998_ override then returns it for any partial
		// tick.
		copiedSwimAmount = source.m_20998_(1.0F);
		m_20260_(source.m_6144_());
		m_6858_(source.m_20142_());
		// Returned by this class's own m_6047_ override instead of live state.
		copiedCrouching = source.m_6047_();

		for (PlayerModelPart modelPart : PlayerModelPart.values()) {
			if (source.m_36170_(modelPart))
				copiedModelParts.add(modelPart);
		}

		copyWalkAnimation(source);
		copyPlayerAnimatorPose(source);

		// The previous attack progress is set to the current one so the swing stays frozen.
		f_20921_ = source.f_20921_;
		f_20920_ = source.f_20921_;
		f_20911_ = source.f_20911_;
		f_20913_ = source.f_20913_;
		f_20912_ = source.f_20912_;

		m_8061_(EquipmentSlot.MAINHAND, source.m_21205_().m_41777_());
		m_8061_(EquipmentSlot.OFFHAND, source.m_21206_().m_41777_());
		m_8061_(EquipmentSlot.HEAD, source.m_6844_(EquipmentSlot.HEAD).m_41777_());
		m_8061_(EquipmentSlot.CHEST, source.m_6844_(EquipmentSlot.CHEST).m_41777_());
		m_8061_(EquipmentSlot.LEGS, source.m_6844_(EquipmentSlot.LEGS).m_41777_());
		m_8061_(EquipmentSlot.FEET, source.m_6844_(EquipmentSlot.FEET).m_41777_());
		copyInstalledCyberware(source);

		f_19797_ = source.f_19797_;
	}

	private void copyInstalledCyberware(AbstractClientPlayer source) {
		// Copies by writing the source's InstalledCyberware to NBT and reading that into this
		// entity's capability; nothing happens if either side lacks PLAYER_VARIABLES.
		source.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.ifPresent(sourceCapability -> getCapability(CybercraftModVariables.PLAYER_VARIABLES)
						.ifPresent(snapshotCapability -> snapshotCapability.InstalledCyberware.deserializeNBT(
								sourceCapability.InstalledCyberware.serializeNBT())));
	}

	private void copyPlayerAnimatorPose(AbstractClientPlayer source) {
		FrozenPlayerAnimation frozenAnimation = FrozenPlayerAnimation.capture(source);
		// When capture returns null, no layer is added.
		if (frozenAnimation == null)
			return;
		PlayerAnimationAccess.getPlayerAnimLayer(this).addAnimLayer(FROZEN_ANIMATION_PRIORITY, frozenAnimation);
	}

	private void copyWalkAnimation(AbstractClientPlayer source) {
		WalkAnimationStateAccessor sourceAnimation = (WalkAnimationStateAccessor) source.f_267362_;
		WalkAnimationStateAccessor targetAnimation = (WalkAnimationStateAccessor) f_267362_;
		// The speed sampled at partial tick 1.0F goes into both the old and the current speed, so
		// the interpolated speed stays constant.
		float frozenSpeed = source.f_267362_.m_267711_(1.0F);
		targetAnimation.cybercraft$setSpeedOld(frozenSpeed);
		targetAnimation.cybercraft$setSpeed(frozenSpeed);
		targetAnimation.cybercraft$setPosition(sourceAnimation.cybercraft$getPosition());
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

	/**
	 * True exactly when the captured swim amount was above zero.
	 */
	public boolean m_6067_() {
		return copiedSwimAmount > 0.0F;
	}

	@Override
	public boolean m_36170_(PlayerModelPart modelPart) {
		return copiedModelParts.contains(modelPart);
	}
}
