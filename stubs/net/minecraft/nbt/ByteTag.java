// Stand-in for Minecraft 1.20.1's ByteTag (not the real game): an NBT byte (also how booleans are stored).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
	private final byte data;

	ByteTag(byte data) {
		this.data = data;
	}

	public static ByteTag m_128266_(byte data) { // valueOf
		return new ByteTag(data);
	}

	public static ByteTag m_128273_(boolean data) { // valueOf
		return new ByteTag((byte) (data ? 1 : 0));
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeByte(this.data);
	}

	@Override
	public byte m_7060_() { // getId
		return 1;
	}

	@Override
	public ByteTag m_6426_() { // copy
		return this;
	}

	@Override
	public String m_7916_() { // getAsString
		return this.data + "b";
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
		return this.data;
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
		return this == other || other instanceof ByteTag tag && tag.data == this.data;
	}

	@Override
	public int hashCode() {
		return this.data;
	}
}
