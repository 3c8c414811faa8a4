// Stand-in for Forge 47's GameData (not the real game): the host's call that posts one RegisterEvent per registry on the mod bus, in the game's registry order.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
	private GameData() {
	}

	public static void postRegisterEvents(IEventBus modBus) {
		// Touching ForgeRegistries makes the game's registries first, so they come in the game's order.
		ForgeRegistries.ITEMS.getRegistryKey();
		for (ForgeRegistry<?> registry : RegistryManager.getRegistries())
			modBus.post(new RegisterEvent(registry.getRegistryKey(), registry));
	}
}
