// Stand-in for Minecraft 1.20.1's BooleanProperty (not the real game): a true/false block-state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class BooleanProperty extends Property<Boolean> {
	private static final List<Boolean> VALUES = List.of(true, false);

	protected BooleanProperty(String name) {
		super(name, Boolean.class);
	}

	public static BooleanProperty m_61465_(String name) { // create
		return new BooleanProperty(name);
	}

	@Override
	public Collection<Boolean> m_6908_() { // getPossibleValues
		return VALUES;
	}
}
