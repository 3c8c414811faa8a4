// Stand-in for Minecraft 1.20.1's SpawnEggItem (not the real game): an egg for one mob type; eggs are found by type.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
	private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();

	/**
	 * The colours only tint the egg's icon, which the stand-in does not draw.
	 */
	public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(properties);
		if (defaultType != null)
			BY_ID.put(defaultType, this);
	}

	public static SpawnEggItem m_43213_(EntityType<?> type) { // byId
		return BY_ID.get(type);
	}
}
