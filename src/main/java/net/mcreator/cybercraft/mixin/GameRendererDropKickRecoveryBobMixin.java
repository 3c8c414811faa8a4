/*
 * Cancels bobView at its start only when minecraft.f_91074_ is non-null, the camera type from
 * m_92176_ is FIRST_PERSON and DropKickClient.isRecoveryActive() is true. In every other case
 * bobbing runs normally.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses first-person view bobbing while the drop kick landing
 * recovery is active.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererDropKickRecoveryBobMixin {
	@Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
	private void cybercraft$disableDropKickRecoveryBob(PoseStack poseStack, float partialTick, CallbackInfo ci) {
		Minecraft minecraft = Minecraft.m_91087_();
		// The null check comes first, so the option lookup and recovery check never matter while
		// f_91074_ is absent.
		if (minecraft.f_91074_ != null && minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON
				&& DropKickClient.isRecoveryActive()) {
			ci.cancel();
		}
	}
}
