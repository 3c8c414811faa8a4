// Stand-in for Minecraft 1.20.1's HierarchicalModel (not the real game): a model drawn as one root part tree.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
	public HierarchicalModel() {
		this(RenderType::m_110458_);
	}

	public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
		super(renderType);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) { // renderToBuffer
		this.m_142109_().m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	public abstract ModelPart m_142109_(); // root
}
