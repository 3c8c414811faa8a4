// Stand-in for Forge 47's FMLEnvironment (not the real game): which distribution is running; the integrated game runs as CLIENT, the host may set DEDICATED_SERVER.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	/** Fixed at launch in the real game; settable here so the host chooses before loading the mod. */
	public static Dist dist = Dist.CLIENT;
}
