// Stand-in for Minecraft 1.20.1's Component (not the real game): chat text, literal or translatable, with a style.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
	static MutableComponent m_237113_(String text) { // literal
		return MutableComponent.literal(text);
	}

	static MutableComponent m_237115_(String key) { // translatable
		return MutableComponent.translatable(key);
	}

	static MutableComponent m_237119_() { // empty
		return MutableComponent.literal("");
	}

	Style m_7383_(); // getStyle
}
