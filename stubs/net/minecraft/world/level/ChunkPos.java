// Stand-in for Minecraft 1.20.1's ChunkPos (not the real game): a chunk's x/z and its packed long form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

public class ChunkPos {
	public final int f_45578_; // x
	public final int f_45579_; // z

	public ChunkPos(int x, int z) {
		this.f_45578_ = x;
		this.f_45579_ = z;
	}

	public ChunkPos(BlockPos pos) {
		this(SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()));
	}

	public long m_45588_() { // toLong
		return m_45589_(this.f_45578_, this.f_45579_);
	}

	public static long m_45589_(int x, int z) { // asLong
		return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof ChunkPos pos && pos.f_45578_ == this.f_45578_ && pos.f_45579_ == this.f_45579_;
	}

	@Override
	public int hashCode() {
		int x = 1664525 * this.f_45578_ + 1013904223;
		int z = 1664525 * (this.f_45579_ ^ -559038737) + 1013904223;
		return x ^ z;
	}

	@Override
	public String toString() {
		return "[" + this.f_45578_ + ", " + this.f_45579_ + "]";
	}
}
