/*
 * Pairs the ripperdoc surgery menu type with its client screen. register attaches a client-setup
 * listener to the mod event bus. When client setup fires, that listener queues the MenuScreens
 * registration through enqueueWork, which runs it on the main thread after the parallel setup
 * stage. register therefore has to be called before client setup fires, or the screen is never
 * registered. Each step writes a log line.
 */
package net.mcreator.cybercraft.client.hud;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.screens.RipperdocSurgeryScreen;
import net.mcreator.cybercraft.init.RipperdocModMenus;
import net.mcreator.cybercraft.village.RipperdocSurgeryMenu;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class RipperdocClientMenus {
	private RipperdocClientMenus() {}

	public static void register(IEventBus modBus) {
		modBus.addListener(RipperdocClientMenus::onClientSetup);
		ReaperDork.LOGGER.info("[Ripperdoc] Surgery screen setup listener attached.");
	}

	public static void onClientSetup(FMLClientSetupEvent event) {
		ReaperDork.LOGGER.info("[Ripperdoc] Client setup reached; scheduling surgery screen registration.");
		event.enqueueWork(() -> {
			// The factory casts each opened menu to RipperdocSurgeryMenu before building the
			// surgery screen.
			MenuScreens.m_96206_(RipperdocModMenus.RIPPERDOC_SURGERY.get(),
					(menu, inventory, title) -> new RipperdocSurgeryScreen((RipperdocSurgeryMenu) menu,
							inventory, title));
			ReaperDork.LOGGER.info("[Ripperdoc] Surgery screen registered for menu reaperdork:ripperdoc_surgery.");
		});
	}
}
