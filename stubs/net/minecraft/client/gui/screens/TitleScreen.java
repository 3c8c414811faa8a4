// Stand-in for Minecraft 1.20.1's TitleScreen (not the real game): the main menu, with no widgets.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
	public TitleScreen() {
		super(Component.m_237115_("narrator.screen.title"));
	}

	@Override
	public boolean m_7043_() { // isPauseScreen
		return false;
	}

	@Override
	public boolean m_6913_() { // shouldCloseOnEsc
		return false;
	}
}
