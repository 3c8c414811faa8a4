/*
 * For AfterimagePlayer entities, overwrites the model's riding field in
 * LivingEntityRenderer.render with the value from cybercraft$isCopiedRiding. An afterimage is
 * therefore drawn in its copied riding pose, not the one the renderer just worked out. Other
 * entities are left alone.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.client.afterimage.AfterimagePlayer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class AfterimageRidingPoseMixin {

	@Shadow
	public abstract EntityModel<?> m_7200_();

	/**
	 * Shift AFTER places the hook right after the renderer's own PUTFIELD, so this value holds for
	 * the rest of the render call.
	 */
	@Inject(method = "render", at = @At(value = "FIELD", target = "Lnet/minecraft/client/model/EntityModel;riding:Z", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER))
	private void cybercraft$applyFrozenRidingPose(LivingEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
		if (entity instanceof AfterimagePlayer afterimage) {
			m_7200_().f_102609_ = afterimage.cybercraft$isCopiedRiding();
		}
	}

}
