// Stand-in for Minecraft 1.20.1's AttributeModifier (not the real game): an id, a name, an amount and how the amount applies.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * An immutable amount and the operation that applies it; equals and hashCode use only the UUID,
 * and the constructor without one draws a random UUID.
 */
public class AttributeModifier {
	private final UUID id;
	private final String name;
	private final double amount;
	private final AttributeModifier.Operation operation;

	public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
		this.id = id;
		this.name = name;
		this.amount = amount;
		this.operation = operation;
	}

	public AttributeModifier(String name, double amount, AttributeModifier.Operation operation) {
		this(UUID.randomUUID(), name, amount, operation);
	}

	public UUID m_22209_() { // getId
		return this.id;
	}

	public AttributeModifier.Operation m_22217_() { // getOperation
		return this.operation;
	}

	public double m_22218_() { // getAmount
		return this.amount;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof AttributeModifier modifier && this.id.equals(modifier.id);
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	@Override
	public String toString() {
		return "AttributeModifier{amount=" + this.amount + ", operation=" + this.operation + ", name='" + this.name + "', id=" + this.id + "}";
	}

	public static enum Operation {
		ADDITION,
		MULTIPLY_BASE,
		MULTIPLY_TOTAL;
	}
}
