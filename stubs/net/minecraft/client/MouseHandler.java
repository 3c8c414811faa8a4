// Stand-in for Minecraft 1.20.1's MouseHandler (not the real game): turns a mouse-button event into screen clicks or key-mapping presses, as GLFW's callback would, between Forge's MouseButton.Pre (cancelable) and Post events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
	private final Minecraft minecraft;
	private double xpos;
	private double ypos;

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

	public double m_91589_() { // xpos
		return this.xpos;
	}

	public double m_91594_() { // ypos
		return this.ypos;
	}

	/** Stand-in only (the real position comes from GLFW's cursor callback): moves the cursor, in window pixels. */
	public void setCursor(double x, double y) {
		this.xpos = x;
		this.ypos = y;
	}
}
