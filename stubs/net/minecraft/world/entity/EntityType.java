// Stand-in for Minecraft 1.20.1's EntityType (not the real game): an entity type's id, factory, category, size and fire immunity, and the vanilla types the mod names.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds an entity type's category, size, fire immunity and optional factory, set once through the
 * nested builder, with vanilla types as constants whose registry id is set when they are built.
 * The id drives the translation key, and tag checks read a set held by the type.
 */
public class EntityType<T extends Entity> {
	public static final EntityType<net.minecraft.world.entity.animal.allay.Allay> f_217014_ = m_20634_("allay", Builder.<net.minecraft.world.entity.animal.allay.Allay>m_20710_(MobCategory.CREATURE).m_20699_(0.35F, 0.6F)); // ALLAY
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_147039_ = m_20634_("axolotl", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.AXOLOTLS).m_20699_(0.75F, 0.42F)); // AXOLOTL
	public static final EntityType<net.minecraft.world.entity.ambient.Bat> f_20549_ = m_20634_("bat", Builder.<net.minecraft.world.entity.ambient.Bat>m_20710_(MobCategory.AMBIENT).m_20699_(0.5F, 0.9F)); // BAT
	public static final EntityType<net.minecraft.world.entity.animal.Bee> f_20550_ = m_20634_("bee", Builder.<net.minecraft.world.entity.animal.Bee>m_20710_(MobCategory.CREATURE).m_20699_(0.7F, 0.6F)); // BEE
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20551_ = m_20634_("blaze", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F)); // BLAZE
	public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> f_243976_ = m_20634_("camel", Builder.<net.minecraft.world.entity.animal.horse.AbstractHorse>m_20710_(MobCategory.CREATURE).m_20699_(1.7F, 2.375F)); // CAMEL
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20553_ = m_20634_("cat", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.6F, 0.7F)); // CAT
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20554_ = m_20634_("cave_spider", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(0.7F, 0.5F)); // CAVE_SPIDER
	public static final EntityType<net.minecraft.world.entity.animal.Chicken> f_20555_ = m_20634_("chicken", Builder.<net.minecraft.world.entity.animal.Chicken>m_20710_(MobCategory.CREATURE).m_20699_(0.4F, 0.7F)); // CHICKEN
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20556_ = m_20634_("cod", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F)); // COD
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20557_ = m_20634_("cow", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.4F)); // COW
	public static final EntityType<net.minecraft.world.entity.monster.Creeper> f_20558_ = m_20634_("creeper", Builder.<net.minecraft.world.entity.monster.Creeper>m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 1.7F)); // CREEPER
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20559_ = m_20634_("dolphin", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_CREATURE).m_20699_(0.9F, 0.6F)); // DOLPHIN
	public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> f_20560_ = m_20634_("donkey", Builder.<net.minecraft.world.entity.animal.horse.AbstractHorse>m_20710_(MobCategory.CREATURE).m_20699_(1.3964844F, 1.5F)); // DONKEY
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20563_ = m_20634_("elder_guardian", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(1.9975F, 1.9975F)); // ELDER_GUARDIAN
	public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> f_20565_ = m_20634_("ender_dragon", Builder.<net.minecraft.world.entity.boss.enderdragon.EnderDragon>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(16.0F, 8.0F)); // ENDER_DRAGON
	public static final EntityType<net.minecraft.world.entity.monster.EnderMan> f_20566_ = m_20634_("enderman", Builder.<net.minecraft.world.entity.monster.EnderMan>m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 2.9F)); // ENDERMAN
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20567_ = m_20634_("endermite", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(0.4F, 0.3F)); // ENDERMITE
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20452_ = m_20634_("fox", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.6F, 0.7F)); // FOX
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_217012_ = m_20634_("frog", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.5F, 0.5F)); // FROG
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20454_ = m_20634_("giant", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(3.6F, 12.0F)); // GIANT
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_147034_ = m_20634_("glow_squid", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.UNDERGROUND_WATER_CREATURE).m_20699_(0.8F, 0.8F)); // GLOW_SQUID
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_147035_ = m_20634_("goat", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.3F)); // GOAT
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20455_ = m_20634_("guardian", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(0.85F, 0.85F)); // GUARDIAN
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20456_ = m_20634_("hoglin", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.MONSTER).m_20699_(1.3964844F, 1.4F)); // HOGLIN
	public static final EntityType<net.minecraft.world.entity.animal.horse.Horse> f_20457_ = m_20634_("horse", Builder.<net.minecraft.world.entity.animal.horse.Horse>m_20704_(net.minecraft.world.entity.animal.horse.Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F)); // HORSE
	public static final EntityType<net.minecraft.world.entity.animal.IronGolem> f_20460_ = m_20634_("iron_golem", Builder.<net.minecraft.world.entity.animal.IronGolem>m_20704_(net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F)); // IRON_GOLEM
	public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = m_20634_("item", Builder.<net.minecraft.world.entity.item.ItemEntity>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F)); // ITEM
	public static final EntityType<net.minecraft.world.entity.animal.horse.Llama> f_20466_ = m_20634_("llama", Builder.<net.minecraft.world.entity.animal.horse.Llama>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.87F)); // LLAMA
	public static final EntityType<net.minecraft.world.entity.monster.Slime> f_20468_ = m_20634_("magma_cube", Builder.<net.minecraft.world.entity.monster.Slime>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(2.04F, 2.04F)); // MAGMA_CUBE
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20504_ = m_20634_("mooshroom", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.4F)); // MOOSHROOM
	public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> f_20503_ = m_20634_("mule", Builder.<net.minecraft.world.entity.animal.horse.AbstractHorse>m_20710_(MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F)); // MULE
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20505_ = m_20634_("ocelot", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.6F, 0.7F)); // OCELOT
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20507_ = m_20634_("panda", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(1.3F, 1.25F)); // PANDA
	public static final EntityType<net.minecraft.world.entity.animal.Parrot> f_20508_ = m_20634_("parrot", Builder.<net.minecraft.world.entity.animal.Parrot>m_20710_(MobCategory.CREATURE).m_20699_(0.5F, 0.9F)); // PARROT
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20510_ = m_20634_("pig", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 0.9F)); // PIG
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20514_ = m_20634_("polar_bear", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(1.4F, 1.4F)); // POLAR_BEAR
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20516_ = m_20634_("pufferfish", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.7F)); // PUFFERFISH
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20517_ = m_20634_("rabbit", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.4F, 0.5F)); // RABBIT
	public static final EntityType<net.minecraft.world.entity.monster.Ravager> f_20518_ = m_20634_("ravager", Builder.<net.minecraft.world.entity.monster.Ravager>m_20710_(MobCategory.MONSTER).m_20699_(1.95F, 2.2F)); // RAVAGER
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20519_ = m_20634_("salmon", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.4F)); // SALMON
	public static final EntityType<net.minecraft.world.entity.animal.Sheep> f_20520_ = m_20634_("sheep", Builder.<net.minecraft.world.entity.animal.Sheep>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.3F)); // SHEEP
	public static final EntityType<net.minecraft.world.entity.animal.AbstractGolem> f_20521_ = m_20634_("shulker", Builder.<net.minecraft.world.entity.animal.AbstractGolem>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(1.0F, 1.0F)); // SHULKER
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20523_ = m_20634_("silverfish", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(0.4F, 0.3F)); // SILVERFISH
	public static final EntityType<net.minecraft.world.entity.monster.Skeleton> f_20524_ = m_20634_("skeleton", Builder.<net.minecraft.world.entity.monster.Skeleton>m_20704_(net.minecraft.world.entity.monster.Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F)); // SKELETON
	public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> f_20525_ = m_20634_("skeleton_horse", Builder.<net.minecraft.world.entity.animal.horse.AbstractHorse>m_20710_(MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F)); // SKELETON_HORSE
	public static final EntityType<net.minecraft.world.entity.monster.Slime> f_20526_ = m_20634_("slime", Builder.<net.minecraft.world.entity.monster.Slime>m_20710_(MobCategory.MONSTER).m_20699_(2.04F, 2.04F)); // SLIME
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_271264_ = m_20634_("sniffer", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(1.9F, 1.75F)); // SNIFFER
	public static final EntityType<net.minecraft.world.entity.animal.SnowGolem> f_20528_ = m_20634_("snow_golem", Builder.<net.minecraft.world.entity.animal.SnowGolem>m_20710_(MobCategory.MISC).m_20699_(0.7F, 1.9F)); // SNOW_GOLEM
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20479_ = m_20634_("spider", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20699_(1.4F, 0.9F)); // SPIDER
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20480_ = m_20634_("squid", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_CREATURE).m_20699_(0.8F, 0.8F)); // SQUID
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20482_ = m_20634_("strider", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20719_().m_20699_(0.9F, 1.7F)); // STRIDER
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_217013_ = m_20634_("tadpole", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.CREATURE).m_20699_(0.4F, 0.3F)); // TADPOLE
	public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> f_20515_ = m_20634_("tnt", Builder.<net.minecraft.world.entity.item.PrimedTnt>m_20704_(net.minecraft.world.entity.item.PrimedTnt::new, MobCategory.MISC).m_20719_().m_20699_(0.98F, 0.98F)); // TNT
	public static final EntityType<net.minecraft.world.entity.animal.horse.Llama> f_20488_ = m_20634_("trader_llama", Builder.<net.minecraft.world.entity.animal.horse.Llama>m_20710_(MobCategory.CREATURE).m_20699_(0.9F, 1.87F)); // TRADER_LLAMA
	public static final EntityType<net.minecraft.world.entity.PathfinderMob> f_20489_ = m_20634_("tropical_fish", Builder.<net.minecraft.world.entity.PathfinderMob>m_20710_(MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.4F)); // TROPICAL_FISH
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20490_ = m_20634_("turtle", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(1.2F, 0.4F)); // TURTLE
	public static final EntityType<net.minecraft.world.entity.monster.Vex> f_20491_ = m_20634_("vex", Builder.<net.minecraft.world.entity.monster.Vex>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(0.4F, 0.8F)); // VEX
	public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = m_20634_("villager", Builder.<net.minecraft.world.entity.npc.Villager>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.95F)); // VILLAGER
	public static final EntityType<net.minecraft.world.entity.monster.warden.Warden> f_217015_ = m_20634_("warden", Builder.<net.minecraft.world.entity.monster.warden.Warden>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 2.9F)); // WARDEN
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20496_ = m_20634_("wither", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F)); // WITHER
	public static final EntityType<net.minecraft.world.entity.animal.Animal> f_20499_ = m_20634_("wolf", Builder.<net.minecraft.world.entity.animal.Animal>m_20710_(MobCategory.CREATURE).m_20699_(0.6F, 0.85F)); // WOLF
	public static final EntityType<net.minecraft.world.entity.monster.Monster> f_20500_ = m_20634_("zoglin", Builder.<net.minecraft.world.entity.monster.Monster>m_20710_(MobCategory.MONSTER).m_20719_().m_20699_(1.3964844F, 1.4F)); // ZOGLIN
	public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = m_20634_("zombie", Builder.<net.minecraft.world.entity.monster.Zombie>m_20704_(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // ZOMBIE
	public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = m_20634_("arrow", Builder.<net.minecraft.world.entity.projectile.Arrow>m_20704_(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)); // ARROW
	public static final EntityType<net.minecraft.world.entity.monster.Drowned> f_20562_ = m_20634_("drowned", Builder.<net.minecraft.world.entity.monster.Drowned>m_20704_(net.minecraft.world.entity.monster.Drowned::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F)); // DROWNED
	public static final EntityType<net.minecraft.world.entity.projectile.SmallFireball> f_20527_ = m_20634_("small_fireball", Builder.<net.minecraft.world.entity.projectile.SmallFireball>m_20704_(net.minecraft.world.entity.projectile.SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F)); // SMALL_FIREBALL
	public static final EntityType<net.minecraft.world.entity.projectile.ThrownPotion> f_20486_ = m_20634_("potion", Builder.<net.minecraft.world.entity.projectile.ThrownPotion>m_20704_(net.minecraft.world.entity.projectile.ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F)); // POTION
	public static final EntityType<net.minecraft.world.entity.projectile.ThrownTrident> f_20487_ = m_20634_("trident", Builder.<net.minecraft.world.entity.projectile.ThrownTrident>m_20704_(net.minecraft.world.entity.projectile.ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)); // TRIDENT
	public static final EntityType<net.minecraft.world.entity.animal.horse.AbstractHorse> f_20502_ = m_20634_("zombie_horse", Builder.<net.minecraft.world.entity.animal.horse.AbstractHorse>m_20710_(MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F)); // ZOMBIE_HORSE
	public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = m_20634_("player", Builder.<net.minecraft.world.entity.player.Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F)); // PLAYER

	@Nullable
	private final EntityType.EntityFactory<T> f_20535_; // factory
	private final MobCategory f_20536_; // category
	private final boolean f_20540_; // fireImmune
	private final EntityDimensions f_20547_; // dimensions
	@Nullable
	private ResourceLocation key;
	// Tags the type is bound to; the stand-in loads no data packs, so these stay as bound here.
	private final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

	private EntityType(@Nullable EntityType.EntityFactory<T> factory, MobCategory category, boolean fireImmune, EntityDimensions dimensions, @Nullable ResourceLocation key) {
		this.f_20535_ = factory;
		this.f_20536_ = category;
		this.f_20540_ = fireImmune;
		this.f_20547_ = dimensions;
		this.key = key;
	}

	/**
	 * Only records the id on the type; unlike Minecraft, which also registers the type in the
	 * built-in entity-type registry, this stub registers nothing.
	 */
	private static <T extends Entity> EntityType<T> m_20634_(String id, EntityType.Builder<T> builder) { // register
		EntityType<T> type = builder.m_20712_(id);
		type.key = new ResourceLocation(id);
		return type;
	}

	/** The type's registry id: the vanilla id, or for a mod's type the id Forge's registry holds it under. */
	@Nullable
	public static ResourceLocation m_20613_(EntityType<?> type) { // getKey
		return type.key != null ? type.key : ForgeRegistries.ENTITY_TYPES.getKey(type);
	}

	/** A new entity of this type in the level, or null for a type that cannot be summoned. */
	@Nullable
	public T m_20615_(Level level) { // create
		// Most vanilla constants here, such as allay, cow or creeper, are built without a factory,
		// so this returns null for them, while Minecraft builds a real entity for each. This stub
		// also skips Minecraft's feature-flag check, which returns null for a type not enabled in
		// the level.
		return this.f_20535_ == null ? null : this.f_20535_.m_20721_(this, level);
	}

	public MobCategory m_20674_() { // getCategory
		return this.f_20536_;
	}

	public boolean m_20672_() { // fireImmune
		return this.f_20540_;
	}

	public EntityDimensions m_20680_() { // getDimensions
		return this.f_20547_;
	}

	public float m_20678_() { // getWidth
		return this.f_20547_.f_20377_;
	}

	public float m_20679_() { // getHeight
		return this.f_20547_.f_20378_;
	}

	public String m_20675_() { // getDescriptionId
		ResourceLocation id = m_20613_(this);
		// An unregistered type gives "entity.unregistered" here, where Minecraft gives
		// "entity.unregistered_sadface". Minecraft also caches the key, while this stub rebuilds
		// it on every call.
		return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	public Component m_20676_() { // getDescription
		return Component.m_237115_(this.m_20675_());
	}

	public boolean m_204039_(TagKey<EntityType<?>> tag) { // is
		// Nothing in this stub adds to the tag set, so this is always false. In Minecraft the
		// answer comes from the tags that data packs load, for example true for a skeleton checked
		// against the skeletons tag.
		return this.tags.contains(tag);
	}

	@Override
	public String toString() {
		return this.m_20675_();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level); // create
	}

	public static class Builder<T extends Entity> {
		@Nullable
		private final EntityType.EntityFactory<T> f_20685_; // factory
		private final MobCategory f_20686_; // category
		private boolean f_20690_; // fireImmune
		private EntityDimensions f_20694_ = EntityDimensions.m_20395_(0.6F, 1.8F); // dimensions

		private Builder(@Nullable EntityType.EntityFactory<T> factory, MobCategory category) {
			this.f_20685_ = factory;
			this.f_20686_ = category;
		}

		public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) { // of
			return new EntityType.Builder<>(factory, category);
		}

		public static <T extends Entity> EntityType.Builder<T> m_20710_(MobCategory category) { // createNothing
			return new EntityType.Builder<>(null, category);
		}

		public EntityType.Builder<T> m_20699_(float width, float height) { // sized
			this.f_20694_ = EntityDimensions.m_20395_(width, height);
			return this;
		}

		public EntityType.Builder<T> m_20719_() { // fireImmune
			this.f_20690_ = true;
			return this;
		}

		/** Builds the type; its registry id is the one it is registered under. */
		public EntityType<T> m_20712_(String id) { // build
			return new EntityType<>(this.f_20685_, this.f_20686_, this.f_20690_, this.f_20694_, null);
		}
	}
}
