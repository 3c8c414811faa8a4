// Stand-in for Minecraft 1.20.1's DirectionProperty (not the real game): a block-state property over some directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
	protected DirectionProperty(String name, Collection<Direction> values) {
		super(name, Direction.class, values);
	}

	public static DirectionProperty m_156003_(String name) { // create (all six directions)
		return new DirectionProperty(name, Arrays.asList(Direction.values()));
	}

	public static DirectionProperty m_61549_(String name, Direction... values) { // create
		return new DirectionProperty(name, Arrays.asList(values));
	}
}
