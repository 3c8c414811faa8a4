// Stand-in for Minecraft 1.20.1's SoundType (not the real game): a block's sound volume and pitch (its sound events are not modelled).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F); // STONE
	public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F); // METAL
	private final float volume;
	private final float pitch;

	public SoundType(float volume, float pitch) {
		this.volume = volume;
		this.pitch = pitch;
	}
}
