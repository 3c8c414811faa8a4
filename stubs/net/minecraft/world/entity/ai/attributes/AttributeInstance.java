// Stand-in for Minecraft 1.20.1's AttributeInstance (not the real game): one entity's base value and modifiers of an attribute, and the value they give.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class AttributeInstance {
	private final Attribute attribute;
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double baseValue;

	public AttributeInstance(Attribute attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.m_22082_();
	}

	public Attribute m_22099_() { // getAttribute
		return this.attribute;
	}

	public double m_22115_() { // getBaseValue
		return this.baseValue;
	}

	public void m_22100_(double baseValue) { // setBaseValue
		this.baseValue = baseValue;
	}

	@Nullable
	public AttributeModifier m_22111_(UUID id) { // getModifier
		return this.modifiers.get(id);
	}

	public Set<AttributeModifier> m_22122_() { // getModifiers
		return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(this.modifiers.values()));
	}

	public boolean m_22109_(AttributeModifier modifier) { // hasModifier
		return this.modifiers.containsKey(modifier.m_22209_());
	}

	/** Adds a modifier that is not saved; a second modifier with the same id is refused, as in the game. */
	public void m_22118_(AttributeModifier modifier) { // addTransientModifier
		if (this.modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null)
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
	}

	public void m_22125_(AttributeModifier modifier) { // addPermanentModifier
		this.m_22118_(modifier);
	}

	public void m_22120_(UUID id) { // removeModifier
		this.modifiers.remove(id);
	}

	public void m_22130_(AttributeModifier modifier) { // removeModifier
		this.modifiers.remove(modifier.m_22209_());
	}

	/** Base plus ADDITION amounts; MULTIPLY_BASE adds that sum times each amount; MULTIPLY_TOTAL multiplies by 1 + amount. */
	public double m_22135_() { // getValue
		double base = this.baseValue;
		for (AttributeModifier modifier : this.modifiers.values())
			if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION)
				base += modifier.m_22218_();
		double value = base;
		for (AttributeModifier modifier : this.modifiers.values())
			if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE)
				value += base * modifier.m_22218_();
		for (AttributeModifier modifier : this.modifiers.values())
			if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL)
				value *= 1.0D + modifier.m_22218_();
		return this.attribute.m_6740_(value);
	}
}
