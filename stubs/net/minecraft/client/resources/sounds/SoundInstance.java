// Stand-in for Minecraft 1.20.1's SoundInstance (not the real game): what a played sound is: its location, source, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
	ResourceLocation m_7904_(); // getLocation

	SoundSource m_8070_(); // getSource

	float m_7769_(); // getVolume

	float m_7783_(); // getPitch
}
