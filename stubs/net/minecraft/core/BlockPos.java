// Stand-in for Minecraft 1.20.1's BlockPos (not the real game): an immutable block position with neighbour, offset and box-walk helpers.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i vec) {
		this(vec.m_123341_(), vec.m_123342_(), vec.m_123343_());
	}

	public static BlockPos m_274561_(double x, double y, double z) { // containing
		return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
	}

	/**
	 * On a MutableBlockPos, a zero offset here returns the mutable position itself; the game's
	 * MutableBlockPos overrides offset to return an immutable copy.
	 */
	public BlockPos m_7918_(int dx, int dy, int dz) { // offset
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(this.m_123341_() + dx, this.m_123342_() + dy, this.m_123343_() + dz);
	}

	public BlockPos m_121996_(Vec3i vec) { // subtract
		return this.m_7918_(-vec.m_123341_(), -vec.m_123342_(), -vec.m_123343_());
	}

	public BlockPos m_7494_() { // above
		return this.m_121945_(Direction.UP);
	}

	public BlockPos m_6630_(int distance) { // above
		return distance == 0 ? this : this.m_7918_(0, distance, 0);
	}

	public BlockPos m_7495_() { // below
		return this.m_121945_(Direction.DOWN);
	}

	public BlockPos m_121945_(Direction direction) { // relative
		return new BlockPos(this.m_123341_() + direction.m_122429_(), this.m_123342_() + direction.m_122430_(), this.m_123343_() + direction.m_122431_());
	}

	public BlockPos m_7949_() { // immutable
		return this;
	}

	/** Every position in the box spanned by both corners, x fastest then y then z; one mutable position is reused, as in the game. */
	public static Iterable<BlockPos> m_121940_(BlockPos first, BlockPos second) { // betweenClosed
		int minX = Math.min(first.m_123341_(), second.m_123341_());
		int minY = Math.min(first.m_123342_(), second.m_123342_());
		int minZ = Math.min(first.m_123343_(), second.m_123343_());
		int sizeX = Math.max(first.m_123341_(), second.m_123341_()) - minX + 1;
		int sizeY = Math.max(first.m_123342_(), second.m_123342_()) - minY + 1;
		int sizeZ = Math.max(first.m_123343_(), second.m_123343_()) - minZ + 1;
		long total = (long) sizeX * sizeY * sizeZ;
		return () -> new Iterator<BlockPos>() {
			private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
			private long index;

			@Override
			public boolean hasNext() {
				return this.index < total;
			}

			@Override
			public BlockPos next() {
				if (this.index >= total)
					throw new NoSuchElementException();
				int x = (int) (this.index % sizeX);
				long rest = this.index / sizeX;
				int y = (int) (rest % sizeY);
				int z = (int) (rest / sizeY);
				this.index++;
				return this.cursor.m_122178_(minX + x, minY + y, minZ + z);
			}
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public BlockPos.MutableBlockPos m_122178_(int x, int y, int z) { // set
			this.m_142451_(x);
			this.m_142448_(y);
			this.m_142443_(z);
			return this;
		}

		@Override
		public BlockPos m_7949_() { // immutable
			return new BlockPos(this);
		}
	}
}
