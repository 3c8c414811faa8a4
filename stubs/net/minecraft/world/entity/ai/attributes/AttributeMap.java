// Stand-in for Minecraft 1.20.1's AttributeMap (not the real game): a living entity's attribute instances, made with the attribute's default (or the supplier's) base value on first use.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
	}

	public AttributeInstance m_22146_(Attribute attribute) { // getInstance
		return this.attributes.computeIfAbsent(attribute, this.supplier::createInstance);
	}

}
