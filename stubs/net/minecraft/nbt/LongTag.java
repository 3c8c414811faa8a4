// Stand-in for Minecraft 1.20.1's LongTag (not the real game): an NBT long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
	private final long data;

	LongTag(long data) {
		this.data = data;
	}

	public static LongTag m_128882_(long data) { // valueOf
		// Each call builds a new tag, while the game returns cached tags for -128 to 1024; only ==
		// can see the difference.
		return new LongTag(data);
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeLong(this.data);
	}

	@Override
	public byte m_7060_() { // getId
		return 4;
	}

	@Override
	public LongTag m_6426_() { // copy
		return this;
	}

	@Override
	public String m_7916_() { // getAsString
		return this.data + "L";
	}

	@Override
	public long m_7046_() { // getAsLong
		return this.data;
	}

	@Override
	public int m_7047_() { // getAsInt
		return (int) this.data;
	}

	@Override
	public byte m_7063_() { // getAsByte
		return (byte) (this.data & 255L);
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
		return this == other || other instanceof LongTag tag && tag.data == this.data;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(this.data);
	}
}
