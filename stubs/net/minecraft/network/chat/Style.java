// Stand-in for Minecraft 1.20.1's Style (not the real game): a text style (colour, bold, italic, underline, strikethrough, obfuscated).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * The game's Style also holds click, hover, insertion and font, and keeps flags as nullable
 * Booleans so unset ones inherit; here unset and false are one.
 */
public class Style {
	public static final Style f_131099_ = new Style(null, false, false, false, false, false); // EMPTY
	private final TextColor color;
	private final boolean bold;
	private final boolean italic;
	private final boolean underlined;
	private final boolean strikethrough;
	private final boolean obfuscated;

	private Style(TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.obfuscated = obfuscated;
	}

	public TextColor m_131135_() { // getColor
		return this.color;
	}

	public boolean m_131154_() { // isBold
		return this.bold;
	}

	public boolean m_131161_() { // isItalic
		return this.italic;
	}

	public boolean m_131168_() { // isUnderlined
		return this.underlined;
	}

	public boolean m_131176_() { // isStrikethrough
		return this.strikethrough;
	}

	public boolean m_131171_() { // isObfuscated
		return this.obfuscated;
	}

	public Style m_131148_(TextColor color) { // withColor
		return new Style(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated);
	}

	public Style m_178520_(int rgb) { // withColor
		return this.m_131148_(TextColor.m_131266_(rgb));
	}

	public Style m_131157_(ChatFormatting formatting) { // applyFormat
		TextColor color = this.color;
		boolean bold = this.bold;
		boolean italic = this.italic;
		boolean underlined = this.underlined;
		boolean strikethrough = this.strikethrough;
		boolean obfuscated = this.obfuscated;
		switch (formatting) {
			case OBFUSCATED -> obfuscated = true;
			case BOLD -> bold = true;
			case STRIKETHROUGH -> strikethrough = true;
			case UNDERLINE -> underlined = true;
			case ITALIC -> italic = true;
			case RESET -> {
				return f_131099_;
			}
			default -> color = TextColor.m_131270_(formatting);
		}
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	/**
	 * After RESET this loop goes on applying later formats; the game's version returns the empty
	 * style at once.
	 */
	public Style m_131152_(ChatFormatting... formattings) { // applyFormats
		Style style = this;
		for (ChatFormatting formatting : formattings)
			style = style.m_131157_(formatting);
		return style;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Style style))
			return false;
		return this.bold == style.bold && this.italic == style.italic && this.underlined == style.underlined
				&& this.strikethrough == style.strikethrough && this.obfuscated == style.obfuscated && Objects.equals(this.color, style.color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated);
	}

	@Override
	public String toString() {
		return "Style{color=" + this.color + ", bold=" + this.bold + ", italic=" + this.italic + ", underlined=" + this.underlined
				+ ", strikethrough=" + this.strikethrough + ", obfuscated=" + this.obfuscated + "}";
	}
}
