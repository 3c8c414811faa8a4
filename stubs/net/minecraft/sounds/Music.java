// Stand-in for Minecraft 1.20.1's Music (not the real game): a music track with its delay range.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Music {
	private final Holder<SoundEvent> event;
	private final int minDelay;
	private final int maxDelay;
	private final boolean replaceCurrentMusic;

	public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
		this.event = event;
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.replaceCurrentMusic = replaceCurrentMusic;
	}

	public Holder<SoundEvent> m_263193_() { // getEvent
		return this.event;
	}

	public int m_11636_() { // getMinDelay
		return this.minDelay;
	}

	public int m_11639_() { // getMaxDelay
		return this.maxDelay;
	}

	public boolean m_11642_() { // replaceCurrentMusic
		return this.replaceCurrentMusic;
	}
}
