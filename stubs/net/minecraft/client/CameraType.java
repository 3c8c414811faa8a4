// Stand-in for Minecraft 1.20.1's CameraType (not the real game): first person and the two third-person views.
package net.minecraft.client;

public enum CameraType {
	FIRST_PERSON(true, false),
	THIRD_PERSON_BACK(false, false),
	THIRD_PERSON_FRONT(false, true);

	private final boolean firstPerson;
	private final boolean mirrored;

	CameraType(boolean firstPerson, boolean mirrored) {
		this.firstPerson = firstPerson;
		this.mirrored = mirrored;
	}

	public boolean m_90612_() { // isFirstPerson
		return this.firstPerson;
	}

	public boolean m_90613_() { // isMirrored
		return this.mirrored;
	}

	public CameraType m_90614_() { // cycle
		return values()[(this.ordinal() + 1) % values().length];
	}
}
