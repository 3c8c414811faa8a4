// Stand-in for Minecraft 1.20.1's ListTag (not the real game): an NBT list whose elements share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list;
	private byte type;

	public ListTag() {
		this(new ArrayList<>(), (byte) 0);
	}

	ListTag(List<Tag> list, byte type) {
		this.list = list;
		this.type = type;
	}

	public byte m_7264_() { // getElementType
		return this.type;
	}

	public CompoundTag m_128728_(int index) { // getCompound
		if (index >= 0 && index < this.list.size() && this.list.get(index) instanceof CompoundTag compound)
			return compound;
		return new CompoundTag();
	}

	private void checkType(Tag tag) {
		if (tag.m_7060_() == 0)
			throw new UnsupportedOperationException("Can't add an end tag to a list");
		if (this.type == 0)
			this.type = tag.m_7060_();
		else if (this.type != tag.m_7060_())
			throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + this.type);
	}

	@Override
	public Tag get(int index) {
		return this.list.get(index);
	}

	@Override
	public Tag set(int index, Tag tag) {
		Tag old = this.list.get(index);
		// Clearing the type of a one-element list lets set put in a tag of another type. The game
		// keeps the old type and throws UnsupportedOperationException.
		if (this.list.size() == 1)
			this.type = 0;
		checkType(tag);
		this.list.set(index, tag);
		return old;
	}

	@Override
	public void add(int index, Tag tag) {
		checkType(tag);
		this.list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		Tag old = this.list.remove(index);
		if (this.list.isEmpty())
			this.type = 0;
		return old;
	}

	@Override
	public int size() {
		return this.list.size();
	}

	@Override
	public void m_6434_(DataOutput output) throws IOException { // write
		output.writeByte(this.list.isEmpty() ? 0 : this.type);
		output.writeInt(this.list.size());
		for (Tag tag : this.list)
			tag.m_6434_(output);
	}

	@Override
	public byte m_7060_() { // getId
		return 9;
	}

	@Override
	public ListTag m_6426_() { // copy
		List<Tag> copy = new ArrayList<>();
		for (Tag tag : this.list)
			copy.add(tag.m_6426_());
		return new ListTag(copy, this.type);
	}

	@Override
	public String m_7916_() { // getAsString
		return this.toString();
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof ListTag tag && tag.list.equals(this.list);
	}

	@Override
	public int hashCode() {
		return this.list.hashCode();
	}

	@Override
	public String toString() {
		// AbstractList's form puts a comma and a space between elements, giving [1, 2], while the
		// game's string form gives [1,2].
		return this.list.toString();
	}
}
