// Stand-in for Minecraft 1.20.1's FormattedCharSink (not the real game): receives styled code points one at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
	boolean m_6411_(int position, Style style, int codePoint); // accept
}
