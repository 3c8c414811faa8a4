/*
 * Draws a recorded player pose as a fading body copy. The constructor builds a standard player
 * renderer from the client's shared rendering resources and adds the two Sandevistan layers.
 * renderSnapshot copies one state flag from the snapshot's player onto the model, then hands the
 * draw to the inherited render with a buffer wrapper that applies the snapshot's alpha. The two
 * overrides at the end route name-tag and render-type choices through the methods above, so
 * snapshots never get a name tag and always use one texture-based render type.
 */
package net.mcreator.cybercraft.client.faint;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.client.model.SandevistanBackModel;
import net.mcreator.cybercraft.client.renderer.SandevistanBackLayer;
import net.mcreator.cybercraft.client.renderer.SandevistanSkinOverlayLayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * 受击残影身体渲染器。
 */
public final class FeintSnapshotPlayerRenderer extends PlayerRenderer {
	public FeintSnapshotPlayerRenderer() {
		// The trailing false is PlayerRenderer's slim-arm flag, so snapshots always use the
		// wide-arm model whatever skin the player has.
		super(new EntityRendererProvider.Context(Minecraft.m_91087_().m_91290_(), Minecraft.m_91087_().m_91291_(), Minecraft.m_91087_().m_91289_(), Minecraft.m_91087_().f_91063_.f_109055_,
				Minecraft.m_91087_().m_91098_(), Minecraft.m_91087_().m_167973_(), Minecraft.m_91087_().f_91062_), false);
		this.m_115326_(new SandevistanBackLayer(this, Minecraft.m_91087_().m_167973_().m_171103_(SandevistanBackModel.LAYER_LOCATION)));
		this.m_115326_(new SandevistanSkinOverlayLayer(this));
	}

	/**
	 * This is not an override itself. It is reached only through the m_6512_ override below.
	 */
	protected boolean shouldShowName(AbstractClientPlayer player) {
		return false;
	}

	/**
	 * All three flags are ignored, so the render type is the same whether the body would be
	 * invisible, translucent or glowing. It is built only from the texture this renderer returns
	 * for the player.
	 */
	protected RenderType getRenderType(AbstractClientPlayer player, boolean bodyVisible, boolean translucent, boolean glowing) {
		return RenderType.m_110473_(this.m_5478_(player));
	}

	public void renderSnapshot(FeintSnapshot snapshot, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
		((PlayerModel<?>) this.m_7200_()).f_102817_ = snapshot.player.m_6047_();
		// The render gets 0.0F in its partial-tick slot, so the pose is drawn as stored. The real
		// partialTick is used only to work out the fade alpha that FeintAlphaBufferSource applies
		// to every vertex.
		super.m_7392_(snapshot.player, snapshot.yaw, 0.0F, poseStack, new FeintAlphaBufferSource(buffer, snapshot.getAlpha(partialTick)), light);
	}

/**
 * Goes through shouldShowName, so snapshots never show a name.
 */
@Override
protected boolean m_6512_(AbstractClientPlayer entity) {
	return this.shouldShowName(entity);
}

/**
 * This replaces the base class's render-type choice with getRenderType above.
 */
@Override
protected RenderType m_7225_(AbstractClientPlayer entity, boolean bodyVisible, boolean translucent, boolean glowing) {
	return this.getRenderType(entity, bodyVisible, translucent, glowing);
}
}
