/*
 * Declares the afterimage and dummy entity types on a deferred registry under "reaperdork" and
 * gives each its attribute map when Forge asks for attributes. register wraps each builder in a
 * supplier, so a type is built only when the registry fires, and the RegistryObject fields are
 * usable only after that.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.entity.AfterimageEntity;
import net.mcreator.cybercraft.entity.DUMMYEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Subscribes the static registerAttributes method to the mod event bus without an explicit
 * register call.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CybercraftModEntities {
	/**
	 * Entity type registry names are under "reaperdork". Both types are 0.6 wide and 1.8 tall, the
	 * size of a player.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "reaperdork");
	public static final RegistryObject<EntityType<AfterimageEntity>> AFTERIMAGE = register("afterimage",
			EntityType.Builder.<AfterimageEntity>m_20704_(AfterimageEntity::new, MobCategory.MISC).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<DUMMYEntity>> DUMMY = register("dummy",
			EntityType.Builder.<DUMMYEntity>m_20704_(DUMMYEntity::new, MobCategory.MISC).m_20699_(0.6f, 1.8f));

	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		// The same name string is both the registry key and the argument to the builder's final
		// call.
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	/**
	 * Every living entity type needs its attributes here, or spawning it fails.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Calling .get() is valid here because this event is posted after the entity type registry
		// has been filled.
		event.put(AFTERIMAGE.get(), AfterimageEntity.createAttributes().m_22265_());
		event.put(DUMMY.get(), DUMMYEntity.createAttributes().m_22265_());
	}
}
