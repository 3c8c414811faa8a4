// Stand-in for Minecraft 1.20.1's FormattedCharSequence (not the real game): a styled line of text handed out code point by code point.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence f_13691_ = sink -> true; // EMPTY

	boolean m_13731_(FormattedCharSink sink); // accept

	static FormattedCharSequence m_13714_(String text, Style style) { // forward
		return text.isEmpty() ? f_13691_ : sink -> {
			for (int i = 0; i < text.length(); ) {
				int codePoint = text.codePointAt(i);
				if (!sink.m_6411_(i, style, codePoint))
					return false;
				i += Character.charCount(codePoint);
			}
			return true;
		};
	}
}
