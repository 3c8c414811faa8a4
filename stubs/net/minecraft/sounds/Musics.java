// Stand-in for Minecraft 1.20.1's Musics (not the real game): the vanilla music tracks the mod starts.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class Musics {
	public static final Music f_11645_ = new Music(Holder.m_205709_(SoundEvent.m_262824_(new ResourceLocation("music.menu"))), 20, 600, true); // MENU
}
