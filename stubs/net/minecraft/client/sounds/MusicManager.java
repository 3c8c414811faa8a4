// Stand-in for Minecraft 1.20.1's MusicManager (not the real game): which music is playing (no audio).
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;

public class MusicManager {
	private final Minecraft minecraft;
	private Music currentMusic;

	public MusicManager(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void m_120184_(Music music) { // startPlaying
		this.currentMusic = music;
	}

	public void m_120186_() { // stopPlaying
		this.currentMusic = null;
	}

	public boolean m_120187_(Music music) { // isPlayingMusic
		return this.currentMusic == music;
	}
}
