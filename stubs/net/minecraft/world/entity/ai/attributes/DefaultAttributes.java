// Stand-in for Minecraft 1.20.1's DefaultAttributes (not the real game): each entity type's attributes, from the game's (here the player's) and those that Forge's EntityAttributeCreationEvent adds.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	/** Forge's: what EntityAttributeCreationEvent put, filled by the loader. */
	public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_SUPPLIERS = new HashMap<>();

	/** The type's attributes; a type the stand-in has none for gets every living entity's. */
	public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { // getSupplier
		AttributeSupplier supplier = FORGE_SUPPLIERS.get(type);
		if (supplier != null)
			return supplier;
		if (type == EntityType.f_20532_)
			return Player.m_36340_().m_22265_();
		return LivingEntity.m_21183_().m_22265_();
	}
}
