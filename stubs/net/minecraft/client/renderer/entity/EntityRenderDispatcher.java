// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not the real game): finds an entity's renderer (by type, players by skin model) and renders an entity at a camera-relative position.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
	private final Minecraft minecraft;
	private final TextureManager textureManager;
	private final ItemRenderer itemRenderer;
	private final BlockRenderDispatcher blockRenderDispatcher;
	private final Font font;
	private final Options options;
	private final EntityModelSet entityModels;
	private boolean shouldRenderShadow = true;

	public EntityRenderDispatcher(Minecraft minecraft, TextureManager textureManager, ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher, Font font, Options options, EntityModelSet entityModels) {
		this.minecraft = minecraft;
		this.textureManager = textureManager;
		this.itemRenderer = itemRenderer;
		this.blockRenderDispatcher = blockRenderDispatcher;
		this.font = font;
		this.options = options;
		this.entityModels = entityModels;
	}

	/** Stand-in only (the real dispatcher builds them on resource reload): sets the renderer for an entity type. */
	public void register(EntityType<?> type, EntityRenderer<?> renderer) {
		this.renderers.put(type, renderer);
	}

	/** Stand-in only (the real dispatcher builds them on resource reload): sets the player renderer for a skin model ("default" or "slim"). */
	public void registerPlayerRenderer(String skinModel, EntityRenderer<? extends Player> renderer) {
		this.playerRenderers.put(skinModel, renderer);
	}

	public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
		return Collections.unmodifiableMap(this.playerRenderers);
	}

	/** Stand-in only: the renderers set per entity type. */
	public Map<EntityType<?>, EntityRenderer<?>> renderers() {
		return Collections.unmodifiableMap(this.renderers);
	}

	public void m_114468_(boolean renderShadow) { // setRenderShadow
		this.shouldRenderShadow = renderShadow;
	}

	/** Stand-in only (the real dispatcher reads it when drawing shadows): whether entity shadows are on. */
	public boolean shouldRenderShadow() {
		return this.shouldRenderShadow;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) { // getRenderer
		if (entity instanceof AbstractClientPlayer player) {
			EntityRenderer<? extends Player> renderer = this.playerRenderers.get(player.m_108564_());
			return (EntityRenderer<? super T>) (renderer != null ? renderer : this.playerRenderers.get("default"));
		}
		return (EntityRenderer<? super T>) this.renderers.get(entity.m_6095_());
	}

	public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
		EntityRenderer<? super E> renderer = this.m_114382_(entity);
		if (renderer == null)
			return;
		Vec3 offset = renderer.m_7860_(entity, partialTick);
		poseStack.m_85836_();
		poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
		renderer.m_7392_(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
		poseStack.m_85849_();
	}
}
