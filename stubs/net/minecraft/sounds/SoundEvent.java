// Stand-in for Minecraft 1.20.1's SoundEvent (not the real game): a sound, named by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
	private final ResourceLocation location;

	private SoundEvent(ResourceLocation location) {
		this.location = location;
	}

	public static SoundEvent m_262824_(ResourceLocation location) { // createVariableRangeEvent
		return new SoundEvent(location);
	}

	public ResourceLocation m_11660_() { // getLocation
		return this.location;
	}

	@Override
	public String toString() {
		return "SoundEvent[" + this.location + "]";
	}
}
