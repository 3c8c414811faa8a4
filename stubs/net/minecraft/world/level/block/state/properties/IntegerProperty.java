// Stand-in for Minecraft 1.20.1's IntegerProperty (not the real game): an integer block-state property over a closed range.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
	private final List<Integer> values;

	protected IntegerProperty(String name, int min, int max) {
		super(name, Integer.class);
		if (min < 0 || max <= min)
			throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
		List<Integer> range = new ArrayList<>();
		for (int value = min; value <= max; value++)
			range.add(value);
		this.values = Collections.unmodifiableList(range);
	}

	public static IntegerProperty m_61631_(String name, int min, int max) { // create
		return new IntegerProperty(name, min, max);
	}

	@Override
	public Collection<Integer> m_6908_() { // getPossibleValues
		return this.values;
	}
}
