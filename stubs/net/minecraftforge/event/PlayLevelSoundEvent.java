// Stand-in for Forge 47's PlayLevelSoundEvent (not the real game): a sound is about to play in a level (AtEntity: at an entity); the sound and volume can be changed, cancelling silences it.
package net.minecraftforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class PlayLevelSoundEvent extends Event {
	private final Level level;
	private final float originalVolume;
	private final float originalPitch;
	private Holder<SoundEvent> sound;
	private SoundSource source;
	private float newVolume;
	private float newPitch;

	public PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		this.level = level;
		this.sound = sound;
		this.source = source;
		this.originalVolume = volume;
		this.originalPitch = pitch;
		this.newVolume = volume;
		this.newPitch = pitch;
	}

	public Level getLevel() {
		return level;
	}

	/** The sound to play; null means none. */
	public Holder<SoundEvent> getSound() {
		return sound;
	}

	public void setSound(Holder<SoundEvent> value) {
		this.sound = value;
	}

	public SoundSource getSource() {
		return source;
	}

	public void setSource(SoundSource source) {
		this.source = source;
	}

	public float getOriginalVolume() {
		return originalVolume;
	}

	public float getOriginalPitch() {
		return originalPitch;
	}

	public float getNewVolume() {
		return newVolume;
	}

	public void setNewVolume(float newVolume) {
		this.newVolume = newVolume;
	}

	public float getNewPitch() {
		return newPitch;
	}

	public void setNewPitch(float newPitch) {
		this.newPitch = newPitch;
	}

	public static class AtEntity extends PlayLevelSoundEvent {
		private final Entity entity;

		public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
			super(entity.m_9236_(), sound, source, volume, pitch); // level
			this.entity = entity;
		}

		public Entity getEntity() {
			return entity;
		}
	}
}
