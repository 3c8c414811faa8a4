// Stand-in for Forge 47's ForgeSpawnEggItem (not the real game): a spawn egg whose entity type is supplied late (from a RegistryObject); fromEntityType finds the egg of a type.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
	private static final List<ForgeSpawnEggItem> MOD_EGGS = new ArrayList<>();

	private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
	private final int backgroundColor;
	private final int highlightColor;

	public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
		super(null, backgroundColor, highlightColor, props);
		this.typeSupplier = type;
		this.backgroundColor = backgroundColor;
		this.highlightColor = highlightColor;
		synchronized (MOD_EGGS) {
			MOD_EGGS.add(this);
		}
	}

	/** The entity type this egg spawns. */
	public EntityType<?> getDefaultType() {
		return typeSupplier.get();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	/** The game's spawn egg for type, else the mod spawn egg for it, else null. */
	public static SpawnEggItem fromEntityType(EntityType<?> type) {
		if (type == null)
			return null;
		SpawnEggItem vanilla = SpawnEggItem.m_43213_(type); // byId
		if (vanilla != null)
			return vanilla;
		synchronized (MOD_EGGS) {
			for (ForgeSpawnEggItem egg : MOD_EGGS) {
				if (egg.typeSupplier.get() == type)
					return egg;
			}
		}
		return null;
	}
}
