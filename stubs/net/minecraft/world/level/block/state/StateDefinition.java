// Stand-in for Minecraft 1.20.1's StateDefinition (not the real game): every combination of an owner's property values, one state each.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final ImmutableList<S> states;

	protected StateDefinition(Function<O, S> defaultState, O owner, StateDefinition.Factory<O, S> factory, List<Property<?>> properties) {
		// Cartesian product of the property values, first property varying slowest.
		List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
		combinations.add(new LinkedHashMap<>());
		for (Property<?> property : properties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> partial : combinations)
				for (Comparable<?> value : property.m_6908_()) {
					Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(partial);
					extended.put(property, value);
					next.add(extended);
				}
			combinations = next;
		}
		Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
		List<S> all = new ArrayList<>();
		for (Map<Property<?>, Comparable<?>> values : combinations) {
			S state = factory.create(owner, ImmutableMap.copyOf(values));
			byValues.put(values, state);
			all.add(state);
		}
		for (S state : all)
			state.populateNeighbours(byValues);
		this.states = ImmutableList.copyOf(all);
	}

	public ImmutableList<S> m_61056_() { // getPossibleStates
		return this.states;
	}

	public S m_61090_() { // any
		return this.states.get(0);
	}

	/** Makes a state from its owner and values (the game's factory also takes a codec, absent here). */
	public interface Factory<O, S> {
		S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values);
	}

	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public StateDefinition.Builder<O, S> m_61104_(Property<?>... properties) { // add
			for (Property<?> property : properties) {
				// The game's builder also rejects badly formed names and properties with under two
				// values; only duplicates are checked here.
				if (this.properties.containsKey(property.m_61708_()))
					throw new IllegalArgumentException(this.owner + " has duplicate property: " + property.m_61708_());
				this.properties.put(property.m_61708_(), property);
			}
			return this;
		}

		public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, StateDefinition.Factory<O, S> factory) { // create
			// States follow the order properties were added; the game sorts properties by name
			// first, so its state order and first state can differ.
			return new StateDefinition<>(defaultState, this.owner, factory, new ArrayList<>(this.properties.values()));
		}
	}
}
