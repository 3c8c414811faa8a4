// Stand-in for Minecraft 1.20.1's VillagerRenderer (not the real game): the villager model in its base skin with the profession layer over it (no head item or crossed-arms item layers).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends MobRenderer<Villager, VillagerModel<Villager>> {
	private static final ResourceLocation VILLAGER_BASE_SKIN = new ResourceLocation("textures/entity/villager/villager.png");

	public VillagerRenderer(EntityRendererProvider.Context context) {
		super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5F);
		this.m_115326_(new VillagerProfessionLayer<>(this, context.m_174026_(), "villager"));
	}

	@Override
	public ResourceLocation m_5478_(Villager entity) { // getTextureLocation
		return VILLAGER_BASE_SKIN;
	}

	@Override
	protected void m_7546_(Villager entity, PoseStack poseStack, float partialTick) { // scale
		float scale = entity.m_6162_() ? 0.46875F : 0.9375F;
		poseStack.m_85841_(scale, scale, scale);
	}
}
