// Stand-in for Minecraft 1.20.1's CollisionGetter (not the real game): box-against-blocks collision tests and the world border.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
	WorldBorder m_6857_(); // getWorldBorder

	/** True when no block collision shape overlaps the box (entities are not counted here). */
	default boolean m_45756_(@Nullable Entity entity, AABB box) { // noCollision
		int minX = (int) Math.floor(box.f_82288_ - 1.0E-7D) - 1;
		int maxX = (int) Math.floor(box.f_82291_ + 1.0E-7D) + 1;
		int minY = (int) Math.floor(box.f_82289_ - 1.0E-7D) - 1;
		int maxY = (int) Math.floor(box.f_82292_ + 1.0E-7D) + 1;
		int minZ = (int) Math.floor(box.f_82290_ - 1.0E-7D) - 1;
		int maxZ = (int) Math.floor(box.f_82293_ + 1.0E-7D) + 1;
		for (int x = minX; x <= maxX; x++)
			for (int y = minY; y <= maxY; y++)
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					BlockState state = this.m_8055_(pos);
					if (state.m_60795_())
						continue;
					for (AABB local : state.m_60812_(this, pos).m_83299_()) {
						// Open-interval overlap, as in AABB.intersects.
						if (local.f_82288_ + x < box.f_82291_ && local.f_82291_ + x > box.f_82288_
								&& local.f_82289_ + y < box.f_82292_ && local.f_82292_ + y > box.f_82289_
								&& local.f_82290_ + z < box.f_82293_ && local.f_82293_ + z > box.f_82290_)
							return false;
					}
				}
		return true;
	}

	default boolean m_45772_(AABB box) { // noCollision
		return this.m_45756_(null, box);
	}
}
