// Stand-in for Forge 47's FluidType (not the real game): a kind of fluid as Forge describes it (the stand-in has no such fluid types; the class only names the type).
package net.minecraftforge.fluids;

public class FluidType {
}
