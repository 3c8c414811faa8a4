// Stand-in for Minecraft 1.20.1's StringTag (not the real game): an NBT string.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
	private final String data;

	private StringTag(String data) {
		this.data = data;
	}

	public static StringTag m_129297_(String data) { // valueOf
		return new StringTag(data);
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeUTF(this.data);
	}

	@Override
	public byte m_7060_() { // getId
		return 8;
	}

	@Override
	public StringTag m_6426_() { // copy
		return this;
	}

	@Override
	public String m_7916_() { // getAsString
		return this.data;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof StringTag tag && tag.data.equals(this.data);
	}

	@Override
	public int hashCode() {
		return this.data.hashCode();
	}

	@Override
	public String toString() {
		// This always uses double quotes, while the game uses single quotes when a double quote
		// comes first in the text.
		return "\"" + this.data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
