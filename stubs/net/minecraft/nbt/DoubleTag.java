// Stand-in for Minecraft 1.20.1's DoubleTag (not the real game): an NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

import net.minecraft.util.Mth;

public class DoubleTag extends NumericTag {
	private final double data;

	DoubleTag(double data) {
		this.data = data;
	}

	public static DoubleTag m_128500_(double data) { // valueOf
		// Each call builds a new tag, while the game returns one shared tag for 0.0; only == can
		// see the difference.
		return new DoubleTag(data);
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeDouble(this.data);
	}

	@Override
	public byte m_7060_() { // getId
		return 6;
	}

	@Override
	public DoubleTag m_6426_() { // copy
		return this;
	}

	@Override
	public String m_7916_() { // getAsString
		return this.data + "d";
	}

	@Override
	public long m_7046_() { // getAsLong
		return (long) Math.floor(this.data);
	}

	@Override
	public int m_7047_() { // getAsInt
		return Mth.m_14107_(this.data);
	}

	@Override
	public byte m_7063_() { // getAsByte
		return (byte) (Mth.m_14107_(this.data) & 255);
	}

	@Override
	public double m_7061_() { // getAsDouble
		return this.data;
	}

	@Override
	public float m_7057_() { // getAsFloat
		return (float) this.data;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof DoubleTag tag && tag.data == this.data;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.data);
	}
}
