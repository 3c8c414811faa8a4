// Stand-in for Minecraft 1.20.1's StructureTemplatePool (not the real game): a weighted pool of structure elements, and how they meet the terrain.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
	private final ObjectArrayList<StructurePoolElement> f_210560_ = new ObjectArrayList<>(); // templates
	private final List<Pair<StructurePoolElement, Integer>> f_210559_ = new ArrayList<>(); // rawTemplates

	public enum Projection implements StringRepresentable {
		TERRAIN_MATCHING("terrain_matching"),
		RIGID("rigid");

		private final String name;

		Projection(String name) {
			this.name = name;
		}

		@Override
		public String m_7912_() { // getSerializedName
			return this.name;
		}
	}
}
