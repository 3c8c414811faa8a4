// Stand-in for Minecraft 1.20.1's Button (not the real game): a button that runs its OnPress; drawn as a fill and its centred label.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractButton {
	protected static final Button.CreateNarration f_252438_ = Supplier::get; // DEFAULT_NARRATION
	protected final Button.OnPress f_93717_; // onPress
	protected final Button.CreateNarration f_252494_; // createNarration

	protected Button(int x, int y, int width, int height, Component message, Button.OnPress onPress, Button.CreateNarration createNarration) {
		super(x, y, width, height, message);
		this.f_93717_ = onPress;
		this.f_252494_ = createNarration;
	}

	@Override
	public void m_5691_() { // onPress
		this.f_93717_.m_93750_(this);
	}

	@Override
	protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { // renderWidget
		int x = this.m_252754_();
		int y = this.m_252907_();
		guiGraphics.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, this.f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
		guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), x + this.f_93618_ / 2, y + (this.f_93619_ - 8) / 2, this.f_93623_ ? 0xFFFFFF : 0xA0A0A0);
	}

	public interface OnPress {
		void m_93750_(Button button); // onPress
	}

	public interface CreateNarration {
		MutableComponent m_253229_(Supplier<MutableComponent> defaultNarration); // createNarrationMessage
	}
}
