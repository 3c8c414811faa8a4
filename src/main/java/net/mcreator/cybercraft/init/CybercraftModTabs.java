/*
 * Declares the mod's creative-tab registry and, on the mod bus, adds some items to two built-in
 * creative tabs. The tab keys are compared by reference against constants in CreativeModeTabs.
 * Only three items are added here.
 */
package net.mcreator.cybercraft.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CybercraftModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "reaperdork");

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// The surgical chair block item goes into the tab whose key is CreativeModeTabs.f_256791_.
		if (tabData.getTabKey() == CreativeModeTabs.f_256791_) {
			tabData.m_246326_(CybercraftModItems.SURGICAL_CHAIR.get());
		}
		// Both spawn eggs go into the tab whose key is CreativeModeTabs.f_256731_. The implant
		// items are not added by this handler.
		if (tabData.getTabKey() == CreativeModeTabs.f_256731_) {
			tabData.m_246326_(CybercraftModItems.AFTERIMAGE_SPAWN_EGG.get());
			tabData.m_246326_(CybercraftModItems.DUMMY_SPAWN_EGG.get());
		}
	}
}
