// Stand-in for Minecraft 1.20.1's Screen (not the real game): a titled screen with its widgets; init, tick, render and input pass through to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Passes render and input to the widgets added since the last init.
 */
public abstract class Screen implements Renderable, GuiEventListener {
	protected final Component f_96539_; // title
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	protected Minecraft f_96541_; // minecraft
	protected Font f_96547_; // font
	public int f_96543_; // width
	public int f_96544_; // height

	protected Screen(Component title) {
		this.f_96539_ = title;
	}

	public static boolean m_96638_() { // hasShiftDown
		long window = Minecraft.m_91087_().m_91268_().m_85439_();
		return com.mojang.blaze3d.platform.InputConstants.m_84830_(window, 340) || com.mojang.blaze3d.platform.InputConstants.m_84830_(window, 344);
	}

	public Component m_96636_() { // getTitle
		return this.f_96539_;
	}

	public final void m_6575_(Minecraft minecraft, int width, int height) { // init
		this.f_96541_ = minecraft;
		this.f_96547_ = minecraft.f_91062_;
		this.f_96543_ = width;
		this.f_96544_ = height;
		this.children.clear();
		this.renderables.clear();
		this.m_7856_();
	}

	protected void m_7856_() { // init
	}

	public void m_86600_() { // tick
	}

	public void m_7861_() { // removed
	}

	public boolean m_7043_() { // isPauseScreen
		return true;
	}

	public boolean m_6913_() { // shouldCloseOnEsc
		return true;
	}

	public void m_7379_() { // onClose
		this.f_96541_.m_91152_(null);
	}

	protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { // addRenderableWidget
		this.renderables.add(widget);
		this.children.add(widget);
		return widget;
	}

	public List<? extends GuiEventListener> m_6702_() { // children
		return this.children;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { // render
		for (Renderable renderable : this.renderables)
			renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
	}

	public void m_280273_(GuiGraphics guiGraphics) { // renderBackground
		// This always draws the gradient; the game draws the dirt background instead when no level
		// is loaded.
		guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
		for (GuiEventListener child : new ArrayList<>(this.children))
			if (child.m_6375_(mouseX, mouseY, button))
				return true;
		return false;
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
		// The game offers a release only to the child under the mouse.
		for (GuiEventListener child : new ArrayList<>(this.children))
			if (child.m_6348_(mouseX, mouseY, button))
				return true;
		return false;
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
		for (GuiEventListener child : new ArrayList<>(this.children))
			if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta))
				return true;
		return false;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
		if (keyCode == 256 && this.m_6913_()) {
			this.m_7379_();
			return true;
		}
		// The game sends keys only to the focused child; here each child is tried in turn.
		for (GuiEventListener child : new ArrayList<>(this.children))
			if (child.m_7933_(keyCode, scanCode, modifiers))
				return true;
		return false;
	}
}
