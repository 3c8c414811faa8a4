// Stand-in for Forge 47's FMLClientSetupEvent (not the real game): the client setup step, posted on the mod bus on the client dist.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
