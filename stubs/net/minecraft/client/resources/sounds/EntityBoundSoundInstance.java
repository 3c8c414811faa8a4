// Stand-in for Minecraft 1.20.1's EntityBoundSoundInstance (not the real game): a sound that follows an entity.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public class EntityBoundSoundInstance extends AbstractSoundInstance {
	private final Entity entity;
	private final long seed;

	public EntityBoundSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed) {
		super(sound, source);
		this.volume = volume;
		this.pitch = pitch;
		this.entity = entity;
		this.seed = seed;
	}

	/** Stand-in only: the entity the sound follows. */
	public Entity entity() {
		return this.entity;
	}
}
