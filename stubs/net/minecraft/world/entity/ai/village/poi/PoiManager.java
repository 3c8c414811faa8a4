// Stand-in for Minecraft 1.20.1's PoiManager (not the real game): the level's point-of-interest records by position.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;

public class PoiManager {
	private final Map<BlockPos, Holder<PoiType>> records = new HashMap<>();

	public PoiManager() {
	}

	public void m_217919_(BlockPos pos, Holder<PoiType> type) { // add
		this.records.put(pos.m_7949_(), type);
	}

	public void m_27079_(BlockPos pos) { // remove
		this.records.remove(pos);
	}

	public Optional<Holder<PoiType>> m_27177_(BlockPos pos) { // getType
		return Optional.ofNullable(this.records.get(pos));
	}

	/**
	 * How many sections away the nearest section holding a point of interest is, counting diagonal steps
	 * as one (0 for the section itself), capped at 6 for none nearby.
	 */
	public int m_27098_(SectionPos section) { // sectionsToVillage
		int nearest = 6;
		for (BlockPos pos : this.records.keySet()) {
			int dx = Math.abs(SectionPos.m_123171_(pos.m_123341_()) - section.m_123341_());
			int dy = Math.abs(SectionPos.m_123171_(pos.m_123342_()) - section.m_123342_());
			int dz = Math.abs(SectionPos.m_123171_(pos.m_123343_()) - section.m_123343_());
			nearest = Math.min(nearest, Math.max(dx, Math.max(dy, dz)));
		}
		return nearest;
	}

	public boolean m_217874_(ResourceKey<PoiType> key, BlockPos pos) { // existsAtPosition
		Holder<PoiType> type = this.records.get(pos);
		return type != null && type.m_203565_(key);
	}
}
