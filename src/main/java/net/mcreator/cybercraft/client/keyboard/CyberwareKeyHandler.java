/*
 * At the end of each client tick, every pending press of the open-cyberware key toggles
 * CyberwareScreen: it closes the screen if that screen is showing, or opens it only when no other
 * screen is up and a player and level exist.
 */
package net.mcreator.cybercraft.client.keyboard;

import net.mcreator.cybercraft.client.screens.CyberwareScreen;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CyberwareKeyHandler {
	private CyberwareKeyHandler() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// The tick event fires for both phases, so acting only at END keeps the toggle to once per
		// tick.
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		while (CyberwareKeyMappings.OPEN_CYBERWARE.m_90859_()) {
			if (minecraft.f_91080_ instanceof CyberwareScreen) {
				minecraft.m_91152_(null);
			} else if (minecraft.f_91080_ == null && minecraft.f_91074_ != null && minecraft.f_91073_ != null) {
				minecraft.m_91152_(new CyberwareScreen());
			}
		}
	}
}
