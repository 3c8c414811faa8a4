/*
 * Tests where the mod adds its items in the vanilla creative tabs by building the contents event
 * for a tab key and posting it on the mod bus, then comparing the added items, in order, with the
 * expected list.
 */
package net.mcreator.cybercraft.init;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;

class CyberwareCreativeTabsTest {
	private static final standin.IntegratedGame GAME = TestGame.game();

	/** What the mod adds to a vanilla tab when Forge builds its contents (on the mod bus). */
	private static List<Item> contents(net.minecraft.resources.ResourceKey<CreativeModeTab> key) {
		// A fresh tab paired with the key; only the key decides what the mod adds.
		BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(new CreativeModeTab(), key);
		// Listeners on the mod bus fill the event's entries.
		GAME.loader.modBus.post(event);
		// Keeps the order of the entries, so the assertions also check the order the mod adds
		// items in.
		return event.getEntries().stream().map(ItemStack::m_41720_).toList();
	}

	@Test
	void theChairGoesToFunctionalBlocksAndBothSpawnEggsToSpawnEggs() {
		assertEquals(List.of(CybercraftModItems.SURGICAL_CHAIR.get()), contents(CreativeModeTabs.f_256791_));
		assertEquals(List.of(CybercraftModItems.AFTERIMAGE_SPAWN_EGG.get(), CybercraftModItems.DUMMY_SPAWN_EGG.get()),
				contents(CreativeModeTabs.f_256731_));
	}
}
