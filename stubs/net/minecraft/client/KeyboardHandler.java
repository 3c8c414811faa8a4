// Stand-in for Minecraft 1.20.1's KeyboardHandler (not the real game): turns a key event into screen input or key-mapping presses, as GLFW's callback would, then posts Forge's InputEvent.Key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void m_90893_(long window, int key, int scancode, int action, int modifiers) { // keyPress
		if (window != this.minecraft.m_91268_().m_85439_())
			return;
		InputConstants.Key mapped = InputConstants.m_84827_(key, scancode);
		if (this.minecraft.f_91080_ != null) {
			if (action != 0)
				this.minecraft.f_91080_.m_7933_(key, scancode, modifiers);
			else
				KeyMapping.m_90837_(mapped, false);
		} else if (action == 0) {
			KeyMapping.m_90837_(mapped, false);
		} else {
			KeyMapping.m_90837_(mapped, true);
			KeyMapping.m_90835_(mapped);
		}
		MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scancode, action, modifiers));
	}
}
