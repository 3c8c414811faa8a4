/*
 * Swaps one villager profession's overlay texture for one of two variants picked per entity. The
 * layer's texture lookup call inside render is redirected: ids in the reaperdork namespace with
 * the ripperdoc path under the profession folder get a variant, and every other call goes to the
 * shadowed lookup unchanged.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(VillagerProfessionLayer.class)
public abstract class RipperdocVillagerProfessionLayerMixin
{
	@Unique
	private static final String REAPERDORK_MODID = "reaperdork";

	@Unique
	private static final String RIPPERDOC_PROFESSION_PATH = "ripperdoc";

	@Unique
	private static final ResourceLocation RIPPERDOC_VARIANT_1 = new ResourceLocation(REAPERDORK_MODID, "textures/entity/villager/profession/ripperdoc.png");

	@Unique
	private static final ResourceLocation RIPPERDOC_VARIANT_2 = new ResourceLocation(REAPERDORK_MODID, "textures/entity/villager/profession/ripperdoc_variant_2.png");

	/**
	 * The redirect receives render's own arguments after the call's, so the entity is at hand for
	 * picking a variant.
	 */
	@Redirect(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/layers/VillagerProfessionLayer;getResourceLocation(Ljava/lang/String;Lnet/minecraft/resources/ResourceLocation;)Lnet/minecraft/resources/ResourceLocation;"))
	private ResourceLocation reaperdork$redirectRipperdocProfessionTexture(VillagerProfessionLayer layer, String folder, ResourceLocation id, PoseStack poseStack, MultiBufferSource buffer, int packedLight, LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch)
	{
		// All three checks must pass; the same id under another folder still takes the normal
		// lookup.
		if ("profession".equals(folder) && REAPERDORK_MODID.equals(id.m_135827_()) && RIPPERDOC_PROFESSION_PATH.equals(id.m_135815_()))
			return reaperdork$getStableRipperdocVariant(entity);

		// Every other id gets the layer's own lookup, under the layer's folder ("villager" or
		// "zombie_villager").
		return this.m_117668_(folder, id);
	}

	@Shadow
	protected abstract ResourceLocation m_117668_(String folder, ResourceLocation id); // getResourceLocation

	/**
	 * Parity of the least significant bits of the entity's m_20148_() value decides: an even value
	 * such as ...0110 gives variant 1, an odd one variant 2, so an entity keeps its texture every
	 * frame.
	 */
	@Unique
	private static ResourceLocation reaperdork$getStableRipperdocVariant(LivingEntity entity)
	{
		long leastBits = entity.m_20148_().getLeastSignificantBits();
		return (leastBits & 1L) == 0L ? RIPPERDOC_VARIANT_1 : RIPPERDOC_VARIANT_2;
	}
}
