package net.mcreator.cybercraft.client.afterimage;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import standin.IntegratedGame;

/** What the visual effects tests (here and in client.shader) share: arrows drawn into a list, and the Sandevistan field on or off. */
public final class VisualEffectsFixture {
	private VisualEffectsFixture() {
	}

	/** Registers an arrow renderer that adds the buffer source of each arrow draw to draws (the stand-in registers no vanilla renderers). */
	public static void recordArrowDraws(Minecraft mc, List<MultiBufferSource> draws) {
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		mc.m_91290_().register(EntityType.f_20548_, new EntityRenderer<Arrow>(context) {
			@Override
			public void m_7392_(Arrow arrow, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
				draws.add(buffer);
			}

			@Override
			public ResourceLocation m_5478_(Arrow arrow) {
				return new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png");
			}
		});
	}

	/** The Sandevistan's main effect on (for good) or off for the player, then a tick. */
	public static void sandevistan(IntegratedGame game, ServerPlayer player, boolean on) {
		if (on)
			player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 100000, 0, false, false));
		else
			player.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		game.tick();
	}
}
