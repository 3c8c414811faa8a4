// Stand-in for Minecraft 1.20.1's MouseHandler (not the real game): turns a mouse-button event into screen clicks or key-mapping presses, as GLFW's callback would, between Forge's MouseButton.Pre (cancelable) and Post events; turns the player by the cursor's movement.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;
	private double f_91516_; // accumulatedDX
	private double f_91517_; // accumulatedDY

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void m_91530_(long window, int button, int action, int modifiers) { // onPress
		if (window != this.minecraft.m_91268_().m_85439_())
			return;
		if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers)))
			return;
		boolean pressed = action == 1;
		if (this.minecraft.f_91080_ != null) {
			double scale = this.minecraft.m_91268_().m_85449_();
			if (pressed)
				this.minecraft.f_91080_.m_6375_(this.xpos / scale, this.ypos / scale, button);
			else
				this.minecraft.f_91080_.m_6348_(this.xpos / scale, this.ypos / scale, button);
		} else {
			InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
			KeyMapping.m_90837_(key, pressed);
			if (pressed)
				KeyMapping.m_90835_(key);
		}
		MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
	}

	private void m_91561_(long window, double x, double y) { // onMove
		if (window != this.minecraft.m_91268_().m_85439_())
			return;
		if (this.minecraft.f_91080_ == null && this.minecraft.m_91302_()) { // the game grabs the mouse while no screen is open
			this.f_91516_ += x - this.xpos;
			this.f_91517_ += y - this.ypos;
		}
		this.m_91523_();
		this.xpos = x;
		this.ypos = y;
	}

	public void m_91523_() { // turnPlayer
		if (this.minecraft.f_91080_ != null || !this.minecraft.m_91302_()) {
			this.f_91516_ = 0.0D;
			this.f_91517_ = 0.0D;
			return;
		}
		double sensitivity = 0.5D * 0.6D + 0.2D; // Options' default mouse sensitivity, 0.5 (the stand-in keeps no such option)
		double scale = sensitivity * sensitivity * sensitivity * 8.0D;
		double dx = this.f_91516_ * scale;
		double dy = this.f_91517_ * scale;
		this.f_91516_ = 0.0D;
		this.f_91517_ = 0.0D;
		if (this.minecraft.f_91074_ != null)
			this.minecraft.f_91074_.m_19884_(dx, dy);
	}

	public double m_91589_() { // xpos
		return this.xpos;
	}

	public double m_91594_() { // ypos
		return this.ypos;
	}

	/** Stand-in only (GLFW's cursor callback): moves the cursor to a window position in pixels, as the game's onMove takes it. */
	public void setCursor(double x, double y) {
		this.m_91561_(this.minecraft.m_91268_().m_85439_(), x, y);
	}
}
