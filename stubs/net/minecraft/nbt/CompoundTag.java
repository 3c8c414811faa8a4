// Stand-in for Minecraft 1.20.1's CompoundTag (not the real game): a string-keyed map of NBT tags with the game's typed getters and putters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	public CompoundTag() {
		this(new HashMap<>());
	}

	CompoundTag(Map<String, Tag> tags) {
		this.tags = tags;
	}

	public Tag m_128365_(String key, Tag tag) { // put
		if (tag == null)
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		return this.tags.put(key, tag);
	}

	public void m_128379_(String key, boolean value) { // putBoolean
		this.tags.put(key, ByteTag.m_128273_(value));
	}

	public void m_128405_(String key, int value) { // putInt
		this.tags.put(key, IntTag.m_128679_(value));
	}

	public void m_128356_(String key, long value) { // putLong
		this.tags.put(key, LongTag.m_128882_(value));
	}

	public void m_128347_(String key, double value) { // putDouble
		this.tags.put(key, DoubleTag.m_128500_(value));
	}

	public void m_128359_(String key, String value) { // putString
		this.tags.put(key, StringTag.m_129297_(value));
	}

	public void m_128362_(String key, UUID value) { // putUUID
		long most = value.getMostSignificantBits();
		long least = value.getLeastSignificantBits();
		this.tags.put(key, new IntArrayTag(new int[] { (int) (most >> 32), (int) most, (int) (least >> 32), (int) least }));
	}

	public byte m_128435_(String key) { // getTagType
		Tag tag = this.tags.get(key);
		return tag == null ? 0 : tag.m_7060_();
	}

	public boolean m_128441_(String key) { // contains
		return this.tags.containsKey(key);
	}

	/** True when the key holds a tag of the given type id; 99 matches any number. */
	public boolean m_128425_(String key, int type) { // contains
		int actual = this.m_128435_(key);
		if (actual == type)
			return true;
		if (type != 99)
			return false;
		return actual == 1 || actual == 2 || actual == 3 || actual == 4 || actual == 5 || actual == 6;
	}

	public boolean m_128403_(String key) { // hasUUID
		return this.tags.get(key) instanceof IntArrayTag array && array.m_128648_().length == 4;
	}

	public UUID m_128342_(String key) { // getUUID
		Tag tag = this.tags.get(key);
		if (!(tag instanceof IntArrayTag array) || array.m_128648_().length != 4)
			throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with length 4, but found " + tag + ".");
		int[] ints = array.m_128648_();
		return new UUID((long) ints[0] << 32 | (long) ints[1] & 4294967295L, (long) ints[2] << 32 | (long) ints[3] & 4294967295L);
	}

	private NumericTag number(String key) {
		return this.tags.get(key) instanceof NumericTag number ? number : null;
	}

	public int m_128451_(String key) { // getInt
		NumericTag number = this.number(key);
		return number == null ? 0 : number.m_7047_();
	}

	public long m_128454_(String key) { // getLong
		NumericTag number = this.number(key);
		return number == null ? 0L : number.m_7046_();
	}

	public double m_128459_(String key) { // getDouble
		NumericTag number = this.number(key);
		return number == null ? 0.0D : number.m_7061_();
	}

	public boolean m_128471_(String key) { // getBoolean
		NumericTag number = this.number(key);
		return number != null && number.m_7063_() != 0;
	}

	public String m_128461_(String key) { // getString
		return this.tags.get(key) instanceof StringTag string ? string.m_7916_() : "";
	}

	public Tag m_128423_(String key) { // get
		return this.tags.get(key);
	}

	public CompoundTag m_128469_(String key) { // getCompound
		return this.tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	public ListTag m_128437_(String key, int type) { // getList
		if (this.tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type))
			return list;
		return new ListTag();
	}

	public void m_128473_(String key) { // remove
		this.tags.remove(key);
	}

	public boolean m_128456_() { // isEmpty
		return this.tags.isEmpty();
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		for (Map.Entry<String, Tag> entry : this.tags.entrySet()) {
			output.writeByte(entry.getValue().m_7060_());
			output.writeUTF(entry.getKey());
			entry.getValue().m_6434_(output);
		}
		output.writeByte(0);
	}

	@Override
	public byte m_7060_() { // getId
		return 10;
	}

	@Override
	public CompoundTag m_6426_() { // copy
		Map<String, Tag> copy = new HashMap<>();
		this.tags.forEach((key, tag) -> copy.put(key, tag.m_6426_()));
		return new CompoundTag(copy);
	}

	@Override
	public String m_7916_() { // getAsString
		return this.toString();
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof CompoundTag tag && tag.tags.equals(this.tags);
	}

	@Override
	public int hashCode() {
		return this.tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder("{");
		// Keys are printed as they are. The game quotes and escapes any key that is not plain
		// letters, digits or ._+-, so a key of a b prints there as "a b" but here as a b.
		this.tags.keySet().stream().sorted().forEach(key -> {
			if (out.length() != 1)
				out.append(',');
			out.append(key).append(':').append(this.tags.get(key));
		});
		return out.append('}').toString();
	}
}
