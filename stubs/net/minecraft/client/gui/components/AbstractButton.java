// Stand-in for Minecraft 1.20.1's AbstractButton (not the real game): a widget that is pressed by a click.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
	public AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void m_5691_(); // onPress

	@Override
	public void m_5716_(double mouseX, double mouseY) { // onClick
		this.m_5691_();
	}
}
