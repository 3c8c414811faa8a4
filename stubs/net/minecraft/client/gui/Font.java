// Stand-in for Minecraft 1.20.1's Font (not the real game): text widths from the vanilla ASCII glyph advances (6 for most, less for narrow glyphs), word wrapping by width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public final int f_92710_ = 9; // lineHeight

	private static int advance(int codePoint) {
		switch (codePoint) {
			case 'i': case '!': case '.': case ',': case ':': case ';': case '\'': case '|':
				return 2;
			case 'l': case '`':
				return 3;
			case ' ': case 't': case 'I': case '[': case ']':
				return 4;
			case 'f': case 'k': case '<': case '>': case '{': case '}': case '(': case ')': case '"': case '*':
				return 5;
			default:
				return 6;
		}
	}

	public int m_92895_(String text) { // width
		if (text == null)
			return 0;
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00a7') {
				i++; // a formatting code takes no room
				continue;
			}
			width += advance(c);
		}
		return width;
	}

	public int m_92852_(FormattedText text) { // width
		return this.m_92895_(text.getString());
	}

	public int m_92724_(FormattedCharSequence text) { // width
		return this.m_92895_(plainText(text));
	}

	public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) { // split
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && this.m_92895_(candidate) > maxWidth) {
					lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
					line.setLength(0);
					line.append(word);
				} else {
					line.setLength(0);
					line.append(candidate);
				}
			}
			lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
		}
		return lines;
	}

	/** Stand-in only: the plain text of a character sequence (its code points in order). */
	public static String plainText(FormattedCharSequence text) {
		StringBuilder builder = new StringBuilder();
		text.m_13731_((position, style, codePoint) -> {
			builder.appendCodePoint(codePoint);
			return true;
		});
		return builder.toString();
	}
}
