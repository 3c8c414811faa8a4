// Stand-in for Minecraft 1.20.1's StructureTemplateManager (not the real game): the structure templates known by id (none are loaded unless put here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
	public final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

	public StructureTemplate m_230359_(ResourceLocation id) { // getOrCreate
		return this.templates.computeIfAbsent(id, ignored -> new StructureTemplate());
	}

	public Optional<StructureTemplate> m_230407_(ResourceLocation id) { // get
		return Optional.ofNullable(this.templates.get(id));
	}
}
