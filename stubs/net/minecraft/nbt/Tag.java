// Stand-in for Minecraft 1.20.1's Tag (not the real game): one NBT value, with its type id, a copy and its binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
	void m_6434_(DataOutput output) throws IOException; // write

	byte m_7060_(); // getId

	Tag m_6426_(); // copy

	String m_7916_(); // getAsString
}
