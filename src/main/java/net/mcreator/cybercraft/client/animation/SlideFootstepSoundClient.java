package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SlideFootstepSoundClient {
	private SlideFootstepSoundClient() {
	}

	// Suppresses generic locomotion footsteps while the local player is sliding
	@SubscribeEvent
	public static void onPlaySoundAtEntity(PlayLevelSoundEvent.AtEntity event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;

		// Ignore sounds that are not attached to the local player
		if (player == null || event.getEntity() != player) {
			return;
		}

		// Preserve normal footstep behavior when not sliding
		if (!CombatDashInput.isSlideAnimationActive(player) || event.getSound() == null) {
			return;
		}

		ResourceLocation soundId = ((SoundEvent) event.getSound().m_203334_()).m_11660_();
		// A sound with no id is left untouched.
		if (soundId == null) {
			return;
		}

		String path = soundId.m_135815_();
		// Only sound ids whose path ends in ".step" are cancelled. Other player sounds play during
		// a slide.
		if (path.endsWith(".step")) {
			event.setCanceled(true);
		}
	}
}
