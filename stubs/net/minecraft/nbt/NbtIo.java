// Stand-in for Minecraft 1.20.1's NbtIo (not the real game): the binary NBT format (named root compound) in and out.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NbtIo {
	/** write: a root compound with an empty name. */
	public static void m_128941_(CompoundTag tag, DataOutput output) throws IOException { // write
		output.writeByte(tag.m_7060_());
		output.writeUTF("");
		tag.m_6434_(output);
	}

	/** read: a root compound (its name is skipped); anything else is an error, as in the game. */
	public static CompoundTag m_128934_(DataInput input) throws IOException { // read
		byte type = input.readByte();
		if (type != 10)
			throw new IOException("Root tag must be a named compound tag");
		input.readUTF();
		return (CompoundTag) load(type, input, 0);
	}

	private static Tag load(byte type, DataInput input, int depth) throws IOException {
		if (depth > 512)
			throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		switch (type) {
			case 1:
				return ByteTag.m_128266_(input.readByte());
			case 3:
				return IntTag.m_128679_(input.readInt());
			case 4:
				return LongTag.m_128882_(input.readLong());
			case 6:
				return DoubleTag.m_128500_(input.readDouble());
			case 8:
				return StringTag.m_129297_(input.readUTF());
			case 9: {
				byte elementType = input.readByte();
				int size = input.readInt();
				if (elementType == 0 && size > 0)
					throw new IOException("Missing type on ListTag");
				List<Tag> list = new ArrayList<>(Math.min(size, 512));
				for (int i = 0; i < size; i++)
					list.add(load(elementType, input, depth + 1));
				return new ListTag(list, elementType);
			}
			case 10: {
				Map<String, Tag> tags = new HashMap<>();
				byte childType;
				while ((childType = input.readByte()) != 0) {
					String key = input.readUTF();
					tags.put(key, load(childType, input, depth + 1));
				}
				return new CompoundTag(tags);
			}
			case 11: {
				int length = input.readInt();
				int[] data = new int[length];
				for (int i = 0; i < length; i++)
					data[i] = input.readInt();
				return new IntArrayTag(data);
			}
			default:
				throw new IOException("NBT tag type " + type + " is not held by this stand-in");
		}
	}
}
