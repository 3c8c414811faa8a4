// Stand-in for Minecraft 1.20.1's GameRenderer (not the real game): owns the main camera and the item-in-hand renderer, puts the hands in view with the view bob; there are no shaders (no GL).
package net.minecraft.client.renderer;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
	private final Minecraft minecraft;
	private final ResourceManager resourceManager;
	private final RenderBuffers renderBuffers;
	private final Camera mainCamera = new Camera();
	private final LightTexture lightTexture = new LightTexture();
	public final ItemInHandRenderer f_109055_; // itemInHandRenderer

	public GameRenderer(Minecraft minecraft, ItemInHandRenderer itemInHandRenderer, ResourceManager resourceManager, RenderBuffers renderBuffers) {
		this.minecraft = minecraft;
		this.f_109055_ = itemInHandRenderer;
		this.resourceManager = resourceManager;
		this.renderBuffers = renderBuffers;
	}

	public Camera m_109153_() { // getMainCamera
		return this.mainCamera;
	}

	public LightTexture m_109154_() { // lightTexture
		return this.lightTexture;
	}

	public static ShaderInstance m_172811_() { // getPositionColorShader (none is compiled in the stand-in)
		return null;
	}

	/** The game's view bob: the walk swings the view sideways and down, and tilts it, by the player's bob. */
	private void m_109138_(PoseStack poseStack, float partialTick) { // bobView
		if (this.mainCamera.m_90592_() instanceof Player player) {
			float walked = player.f_19787_ - player.f_19867_;
			float phase = -(player.f_19787_ + walked * partialTick);
			float bob = Mth.m_14179_(partialTick, player.f_36099_, player.f_36100_);
			poseStack.m_252880_(Mth.m_14031_(phase * (float) Math.PI) * bob * 0.5F, -Math.abs(Mth.m_14089_(phase * (float) Math.PI) * bob), 0.0F);
			poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(Mth.m_14031_(phase * (float) Math.PI) * bob * 3.0F)));
			poseStack.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(Math.abs(Mth.m_14089_(phase * (float) Math.PI - 0.2F) * bob) * 5.0F)));
		}
	}

	/**
	 * The hands in first person (the hand FOV is computed before): the view bob when Options.bobView is on, then
	 * ItemInHandRenderer's hands, each behind Forge's RenderHandEvent with that pose.
	 */
	public void m_109120_(PoseStack poseStack, Camera camera, float partialTick) { // renderItemInHand
		poseStack.m_85836_();
		if (this.minecraft.f_91066_.m_231830_().m_231551_())
			this.m_109138_(poseStack, partialTick);
		LocalPlayer player = this.minecraft.f_91074_;
		float pitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
		float swingDelta = player.f_20921_ - player.f_20920_;
		float swing = player.f_20920_ + (swingDelta < 0.0F ? swingDelta + 1.0F : swingDelta) * partialTick; // getAttackAnim
		int light = LevelRenderer.m_109541_(this.minecraft.f_91073_, player.m_20183_());
		MultiBufferSource.BufferSource buffers = this.renderBuffers.m_110104_();
		for (InteractionHand hand : InteractionHand.values()) {
			float handSwing = hand == player.f_20912_ ? swing : 0.0F;
			MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, light, partialTick, pitch, handSwing, 0.0F, player.m_21120_(hand)));
		}
		buffers.m_109911_();
		poseStack.m_85849_();
	}
}
