// Stand-in for Minecraft 1.20.1's GuiEventListener (not the real game): mouse and key input a GUI element may take.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
	default boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
		return false;
	}

	default boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
		return false;
	}

	default boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
		return false;
	}

	default boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
		return false;
	}

	default boolean m_5953_(double mouseX, double mouseY) { // isMouseOver
		return false;
	}
}
