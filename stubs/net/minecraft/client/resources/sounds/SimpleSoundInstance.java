// Stand-in for Minecraft 1.20.1's SimpleSoundInstance (not the real game): a sound with a volume and pitch, made for the UI or as music.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
	public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch) {
		super(sound, source);
		this.volume = volume;
		this.pitch = pitch;
	}

	public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) { // forUI
		return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch);
	}

	public static SimpleSoundInstance m_119745_(SoundEvent sound) { // forMusic
		return new SimpleSoundInstance(sound, SoundSource.MUSIC, 1.0F, 1.0F);
	}
}
