// Stand-in for Minecraft 1.20.1's SoundManager (not the real game): no audio; records every sound played, and which are still playing until stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
	private final List<SoundInstance> played = new ArrayList<>();
	private final Set<SoundInstance> active = new LinkedHashSet<>();

	public void m_120367_(SoundInstance sound) { // play
		this.played.add(sound);
		this.active.add(sound);
	}

	public void m_120399_(SoundInstance sound) { // stop
		this.active.remove(sound);
	}

	public void m_120386_(ResourceLocation location, SoundSource source) { // stop
		this.active.removeIf(sound -> (location == null || location.equals(sound.m_7904_())) && (source == null || source == sound.m_8070_()));
	}

	public boolean m_120403_(SoundInstance sound) { // isActive
		return this.active.contains(sound);
	}

	/** Stand-in only: every sound played so far, oldest first. */
	public List<SoundInstance> playedSounds() {
		return new ArrayList<>(this.played);
	}

	/** Stand-in only: the sounds playing now (the stand-in has no sound lengths: a sound plays until stopped). */
	public List<SoundInstance> activeSounds() {
		return new ArrayList<>(this.active);
	}
}
