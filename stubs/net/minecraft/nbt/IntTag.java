// Stand-in for Minecraft 1.20.1's IntTag (not the real game): an NBT int.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
	private final int data;

	IntTag(int data) {
		this.data = data;
	}

	public static IntTag m_128679_(int data) { // valueOf
		// Each call builds a new tag, while the game returns cached tags for -128 to 1024; only ==
		// can see the difference.
		return new IntTag(data);
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeInt(this.data);
	}

	@Override
	public byte m_7060_() { // getId
		return 3;
	}

	@Override
	public IntTag m_6426_() { // copy
		return this;
	}

	@Override
	public String m_7916_() { // getAsString
		return String.valueOf(this.data);
	}

	@Override
	public long m_7046_() { // getAsLong
		return this.data;
	}

	@Override
	public int m_7047_() { // getAsInt
		return this.data;
	}

	@Override
	public byte m_7063_() { // getAsByte
		return (byte) (this.data & 255);
	}

	@Override
	public double m_7061_() { // getAsDouble
		return this.data;
	}

	@Override
	public float m_7057_() { // getAsFloat
		return this.data;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof IntTag tag && tag.data == this.data;
	}

	@Override
	public int hashCode() {
		return this.data;
	}
}
