// Stand-in for Forge 47's FMLJavaModLoadingContext (not the real game): the mod bus of the mod being loaded; the host makes one current before constructing the @Mod class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
	private static FMLJavaModLoadingContext current;

	private final IEventBus modEventBus;

	public FMLJavaModLoadingContext(IEventBus modEventBus) {
		this.modEventBus = modEventBus;
	}

	/** The current mod's context; one with a fresh mod bus when the host has not set one. */
	public static synchronized FMLJavaModLoadingContext get() {
		if (current == null)
			current = new FMLJavaModLoadingContext(new EventBus());
		return current;
	}

	/** Host side: makes this context (and its mod bus) the one get() returns. */
	public static synchronized void setCurrent(FMLJavaModLoadingContext context) {
		current = context;
	}

	public IEventBus getModEventBus() {
		return modEventBus;
	}
}
