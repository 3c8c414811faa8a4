// Stand-in for Minecraft 1.20.1's FormattedText (not the real game): text that can be read back as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString(); // Brigadier's Message name, kept plain in the game too
}
