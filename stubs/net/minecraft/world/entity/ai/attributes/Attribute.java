// Stand-in for Minecraft 1.20.1's Attribute (not the real game): an attribute's description id and default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final double defaultValue;
	private final String descriptionId;

	protected Attribute(String descriptionId, double defaultValue) {
		this.defaultValue = defaultValue;
		this.descriptionId = descriptionId;
	}

	public double m_22082_() { // getDefaultValue
		return this.defaultValue;
	}

	public double m_6740_(double value) { // sanitizeValue
		return value;
	}

	public String m_22087_() { // getDescriptionId
		return this.descriptionId;
	}

	@Override
	public String toString() {
		return this.descriptionId;
	}
}
