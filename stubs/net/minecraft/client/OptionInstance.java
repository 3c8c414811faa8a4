// Stand-in for Minecraft 1.20.1's OptionInstance (not the real game): one named option value.
package net.minecraft.client;

public final class OptionInstance<T> {
	private final String caption;
	private T value;

	public OptionInstance(String caption, T initialValue) {
		this.caption = caption;
		this.value = initialValue;
	}

	public T m_231551_() { // get
		return this.value;
	}

	public void m_231514_(T value) { // set
		this.value = value;
	}

	@Override
	public String toString() {
		return this.caption + "=" + this.value;
	}
}
