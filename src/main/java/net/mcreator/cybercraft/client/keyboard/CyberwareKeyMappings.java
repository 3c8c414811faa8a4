/*
 * Declares two client key mappings in the reaperdork category, defaulting to M for opening
 * cyberware and C for forward slide, and registers both when the mod bus fires
 * RegisterKeyMappingsEvent. The static fields are read by input handlers such as
 * CyberwareKeyHandler, which polls OPEN_CYBERWARE.
 */
package net.mcreator.cybercraft.client.keyboard;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CyberwareKeyMappings {
	/**
	 * The first argument is the translation key for the control's label; the GLFW constant is only
	 * the default and players can rebind it.
	 */
	public static final KeyMapping OPEN_CYBERWARE = new KeyMapping("key.reaperdork.open_cyberware",
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, "key.categories.reaperdork");
	public static final KeyMapping FORWARD_SLIDE = new KeyMapping("key.reaperdork.forward_slide",
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "key.categories.reaperdork");

	private CyberwareKeyMappings() {
	}

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		// A mapping that is not registered never shows in the controls screen and never receives
		// presses.
		event.register(OPEN_CYBERWARE);
		event.register(FORWARD_SLIDE);
	}
}
