// Stand-in for Minecraft 1.20.1's AttributeSupplier (not the real game): an entity type's attribute base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
	private final Map<Attribute, Double> baseValues;

	public AttributeSupplier(Map<Attribute, Double> baseValues) {
		this.baseValues = Map.copyOf(baseValues);
	}

	/** A fresh instance with this supplier's base value, or the attribute's default when it names none. */
	AttributeInstance createInstance(Attribute attribute) {
		AttributeInstance instance = new AttributeInstance(attribute);
		Double base = this.baseValues.get(attribute);
		if (base != null)
			instance.m_22100_(base);
		return instance;
	}

	public static class Builder {
		private final Map<Attribute, Double> builder = new LinkedHashMap<>();

		public AttributeSupplier.Builder m_22266_(Attribute attribute) { // add
			this.builder.put(attribute, attribute.m_22082_());
			return this;
		}

		public AttributeSupplier.Builder m_22268_(Attribute attribute, double baseValue) { // add
			this.builder.put(attribute, baseValue);
			return this;
		}

		public AttributeSupplier m_22265_() { // build
			return new AttributeSupplier(this.builder);
		}
	}
}
