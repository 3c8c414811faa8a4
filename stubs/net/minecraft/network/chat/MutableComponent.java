// Stand-in for Minecraft 1.20.1's MutableComponent (not the real game): a literal or translatable text with a changeable style.
package net.minecraft.network.chat;

import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private final String translationKey;
	private Style style = Style.f_131099_;

	private MutableComponent(String text, String translationKey) {
		this.text = text;
		this.translationKey = translationKey;
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key);
	}

	/** A literal gives its text; a translatable gives its key, as the game does for a key no loaded language translates. */
	@Override
	public String getString() {
		return this.translationKey == null ? this.text : this.translationKey;
	}

	@Override
	public Style m_7383_() { // getStyle
		return this.style;
	}

	public MutableComponent m_6270_(Style style) { // setStyle
		this.style = style;
		return this;
	}

	public MutableComponent m_130938_(UnaryOperator<Style> change) { // withStyle
		return this.m_6270_(change.apply(this.style));
	}

	public MutableComponent m_130940_(ChatFormatting formatting) { // withStyle
		return this.m_6270_(this.style.m_131157_(formatting));
	}

	public MutableComponent m_130944_(ChatFormatting... formattings) { // withStyle
		return this.m_6270_(this.style.m_131152_(formattings));
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof MutableComponent component))
			return false;
		return Objects.equals(this.text, component.text) && Objects.equals(this.translationKey, component.translationKey)
				&& this.style.equals(component.style);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.text, this.translationKey, this.style);
	}

	@Override
	public String toString() {
		return this.translationKey == null ? "literal{" + this.text + "}" : "translation{key='" + this.translationKey + "'}";
	}
}
