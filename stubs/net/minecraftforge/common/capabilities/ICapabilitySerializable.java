// Stand-in for Forge 47's ICapabilitySerializable (not the real game): a capability provider saved with its owner's NBT.
package net.minecraftforge.common.capabilities;

public interface ICapabilitySerializable<T extends net.minecraft.nbt.Tag> extends net.minecraftforge.common.capabilities.ICapabilityProvider, net.minecraftforge.common.util.INBTSerializable<T> {
}
