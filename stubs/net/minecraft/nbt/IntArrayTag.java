// Stand-in for Minecraft 1.20.1's IntArrayTag (not the real game): an NBT int array (also how UUIDs are stored).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Unlike the game's IntArrayTag, a list-like collection of IntTag elements with size, get and set,
 * this stub is a plain Tag with no element access.
 */
public class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	public int[] m_128648_() { // getAsIntArray
		return this.data;
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeInt(this.data.length);
		for (int value : this.data)
			output.writeInt(value);
	}

	@Override
	public byte m_7060_() { // getId
		return 11;
	}

	@Override
	public IntArrayTag m_6426_() { // copy
		return new IntArrayTag(this.data.clone());
	}

	@Override
	public String m_7916_() { // getAsString
		return this.toString();
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof IntArrayTag tag && Arrays.equals(tag.data, this.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.data);
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder("[I;");
		for (int i = 0; i < this.data.length; i++)
			out.append(i == 0 ? "" : ",").append(this.data[i]);
		return out.append(']').toString();
	}
}
