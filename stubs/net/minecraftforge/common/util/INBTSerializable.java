// Stand-in for Forge 47's INBTSerializable (not the real game): an object saved to and loaded from an NBT tag.
package net.minecraftforge.common.util;

public interface INBTSerializable<T extends net.minecraft.nbt.Tag> {
	T serializeNBT();

	void deserializeNBT(T nbt);
}
