// Stand-in for Forge 47's FMLCommonSetupEvent (not the real game): the common setup step, posted on the mod bus after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
