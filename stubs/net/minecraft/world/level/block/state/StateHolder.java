// Stand-in for Minecraft 1.20.1's StateHolder (not the real game): an owner plus one value per property, with links to the neighbouring states.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O f_61112_; // owner
	private final ImmutableMap<Property<?>, Comparable<?>> values;
	private final Map<Property<?>, Map<Comparable<?>, S>> neighbours = new HashMap<>();

	protected StateHolder(O owner, ImmutableMap<Property<?>, Comparable<?>> values) {
		this.f_61112_ = owner;
		this.values = values;
	}

	public boolean m_61138_(Property<?> property) { // hasProperty
		return this.values.containsKey(property);
	}

	public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
		Comparable<?> value = this.values.get(property);
		if (value == null)
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.f_61112_);
		@SuppressWarnings("unchecked")
		T typed = (T) value;
		return typed;
	}

	public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) { // setValue
		Map<Comparable<?>, S> byValue = this.neighbours.get(property);
		if (byValue == null)
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.f_61112_);
		S state = byValue.get(value);
		if (state == null)
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.f_61112_ + ", it is not an allowed value");
		return state;
	}

	public ImmutableMap<Property<?>, Comparable<?>> m_61148_() { // getValues
		return this.values;
	}

	/** Links this state to every state that differs from it in exactly one property. */
	void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> statesByValues) {
		// Unlike the game, a second call is not rejected; it just rebuilds the links.
		for (Property<?> property : this.values.keySet()) {
			Map<Comparable<?>, S> byValue = new HashMap<>();
			for (Comparable<?> value : property.m_6908_()) {
				Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
				changed.put(property, value);
				byValue.put(value, statesByValues.get(changed));
			}
			this.neighbours.put(property, byValue);
		}
	}

	@Override
	public String toString() {
		// Prints the values as a map, e.g. {half=UPPER}; the game prints [half=upper], using each
		// value's serialized name.
		return this.f_61112_ + (this.values.isEmpty() ? "" : this.values.toString());
	}
}
