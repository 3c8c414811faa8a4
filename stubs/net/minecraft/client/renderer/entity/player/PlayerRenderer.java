// Stand-in for Minecraft 1.20.1's PlayerRenderer (not the real game): renders a player with the wide or slim player model and its skin; sets visibility and crouching from the player (no armour, held-item or cape layers); posts Forge's RenderPlayerEvent.Pre (cancelable) and Post around it.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
	}

	@Override
	public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
		this.setModelProperties(player);
		if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, buffer, packedLight)))
			return;
		super.m_7392_(player, entityYaw, partialTick, poseStack, buffer, packedLight);
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, poseStack, buffer, packedLight));
	}

	@Override
	public Vec3 m_7860_(AbstractClientPlayer player, float partialTick) { // getRenderOffset
		return player.m_6047_() ? new Vec3(0.0D, -0.125D, 0.0D) : super.m_7860_(player, partialTick);
	}

	private void setModelProperties(AbstractClientPlayer player) {
		PlayerModel<AbstractClientPlayer> model = this.m_7200_();
		if (player.m_5833_()) {
			model.m_8009_(false);
			model.f_102808_.f_104207_ = true;
			model.f_102809_.f_104207_ = true;
		} else {
			// All parts are shown, unlike the game, which hides the hat, jacket, sleeve and
			// trouser layers the player has turned off and also sets arm poses.
			model.m_8009_(true);
			model.f_102817_ = player.m_6047_();
		}
	}

	@Override
	public ResourceLocation m_5478_(AbstractClientPlayer player) { // getTextureLocation
		return player.m_108560_();
	}

	@Override
	protected void m_7546_(AbstractClientPlayer player, PoseStack poseStack, float partialTick) { // scale
		poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
	}
}
