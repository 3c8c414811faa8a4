// Stand-in for Minecraft 1.20.1's SoundSource (not the real game): the volume categories sounds are played in.
package net.minecraft.sounds;

public enum SoundSource {
	MASTER("master"),
	MUSIC("music"),
	RECORDS("record"),
	WEATHER("weather"),
	BLOCKS("block"),
	HOSTILE("hostile"),
	NEUTRAL("neutral"),
	PLAYERS("player"),
	AMBIENT("ambient"),
	VOICE("voice");

	private final String name;

	SoundSource(String name) {
		this.name = name;
	}

	public String m_12676_() { // getName
		return this.name;
	}
}
