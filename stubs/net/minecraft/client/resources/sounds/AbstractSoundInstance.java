// Stand-in for Minecraft 1.20.1's AbstractSoundInstance (not the real game): a sound's location, source, volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected final ResourceLocation location;
	protected final SoundSource source;
	protected float volume = 1.0F;
	protected float pitch = 1.0F;

	protected AbstractSoundInstance(SoundEvent sound, SoundSource source) {
		this(sound.m_11660_(), source);
	}

	protected AbstractSoundInstance(ResourceLocation location, SoundSource source) {
		this.location = location;
		this.source = source;
	}

	@Override
	public ResourceLocation m_7904_() { // getLocation
		return this.location;
	}

	@Override
	public SoundSource m_8070_() { // getSource
		return this.source;
	}

	@Override
	public float m_7769_() { // getVolume
		// Returns the bare field, unlike the game, which multiplies it by a volume sampled from
		// the resolved sound.
		return this.volume;
	}

	@Override
	public float m_7783_() { // getPitch
		return this.pitch;
	}

	@Override
	public String toString() {
		return "SoundInstance[" + this.location + "]";
	}
}
