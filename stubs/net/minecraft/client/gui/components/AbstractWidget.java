// Stand-in for Minecraft 1.20.1's AbstractWidget (not the real game): a rectangle with a message, active/visible flags and click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A rectangle widget that updates its hover flag on each visible render and passes left clicks
 * inside it, while active and visible, to onClick.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int f_93618_; // width
	protected int f_93619_; // height
	private int x;
	private int y;
	private Component message;
	protected boolean f_93622_; // isHovered
	public boolean f_93623_ = true; // active
	public boolean f_93624_ = true; // visible

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.f_93618_ = width;
		this.f_93619_ = height;
		this.message = message;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { // render
		if (!this.f_93624_)
			return;
		this.f_93622_ = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
		this.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
	}

	protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick); // renderWidget

	public void m_5716_(double mouseX, double mouseY) { // onClick
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
		// Unlike the game, a click taken here plays no button sound.
		if (this.f_93623_ && this.f_93624_ && button == 0 && this.m_5953_(mouseX, mouseY)) {
			this.m_5716_(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean m_5953_(double mouseX, double mouseY) { // isMouseOver
		return this.f_93623_ && this.f_93624_ && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.f_93618_ && mouseY < this.y + this.f_93619_;
	}

	public Component m_6035_() { // getMessage
		return this.message;
	}

	public void m_93666_(Component message) { // setMessage
		this.message = message;
	}

	public int m_252754_() { // getX
		return this.x;
	}

	public int m_252907_() { // getY
		return this.y;
	}

	public void m_252865_(int x) { // setX
		this.x = x;
	}

	public void m_253211_(int y) { // setY
		this.y = y;
	}

	public int m_5711_() { // getWidth
		return this.f_93618_;
	}

	public int m_93694_() { // getHeight
		return this.f_93619_;
	}
}
