// Stand-in for Minecraft 1.20.1's TextColor (not the real game): an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
	private final int value;

	private TextColor(int value) {
		this.value = value & 16777215;
	}

	public static TextColor m_131266_(int rgb) { // fromRgb
		return new TextColor(rgb);
	}

	public static TextColor m_131270_(ChatFormatting formatting) { // fromLegacyFormat
		Integer color = formatting.m_126665_();
		return color == null ? null : new TextColor(color);
	}

	public int m_131265_() { // getValue
		return this.value;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof TextColor color && color.value == this.value;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(this.value);
	}

	@Override
	public String toString() {
		// Always hex here; the game names legacy colours, such as red.
		return String.format(java.util.Locale.ROOT, "#%06X", this.value);
	}
}
