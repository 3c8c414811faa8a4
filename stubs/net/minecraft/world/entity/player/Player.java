// Stand-in for Minecraft 1.20.1's Player (not the real game): a player's profile, inventory, menus, abilities, food, item cooldowns, shown skin parts and equipment.
package net.minecraft.world.entity.player;

import net.minecraftforge.common.ForgeHooks;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.ForgeEventFactory;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private int attackStrengthTicker;
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu f_36095_; // inventoryMenu
	public AbstractContainerMenu f_36096_; // containerMenu
	protected FoodData f_36097_ = new FoodData(); // foodData
	private final Abilities abilities = new Abilities();
	private final GameProfile gameProfile;
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	/**
	 * The skin parts shown, one bit per PlayerModelPart; all shown, as the game's default options send.
	 */
	private byte modelCustomisation = 0x7F;
	private Pose forcedPose;
	public float f_36099_; // oBob
	public float f_36100_; // bob

	public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
		super(EntityType.f_20532_, level);
		this.m_20084_(playerUUID(profile));
		this.gameProfile = profile;
		this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
		this.f_36096_ = this.f_36095_;
		this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
	}

	/**
	 * The profile's id, else the offline-mode id made from the name, as the game does.
	 */
	private static UUID playerUUID(GameProfile profile) {
		UUID id = profile.getId();
		if (id == null)
			id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
		return id;
	}

	/**
	 * A player's attributes: a living entity's, with attack damage 1, movement speed 0.1 and attack speed.
	 */
	public static AttributeSupplier.Builder m_36340_() { // createAttributes
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).m_22266_(Attributes.f_22283_);
	}

	/**
	 * Item cooldowns run down, the food data spends exhaustion (server side), and a pose forced through Forge's
	 * setForcedPose holds.
	 */
	@Override
	public void m_8119_() { // tick
		ForgeEventFactory.onPlayerPreTick(this);
		this.attackStrengthTicker++;
		super.m_8119_();
		if (!this.m_9236_().f_46443_)
			this.f_36097_.m_38710_(this);
		this.cooldowns.m_41518_();
		if (this.forcedPose != null)
			this.m_20124_(this.forcedPose);
		ForgeEventFactory.onPlayerPostTick(this);
	}

	/**
	 * The player's box for each pose, as the game has them.
	 */
	@Override
	public EntityDimensions m_6972_(Pose pose) { // getDimensions
		switch (pose) {
			case SLEEPING:
			case DYING:
				return EntityDimensions.m_20398_(0.2F, 0.2F);
			case FALL_FLYING:
			case SWIMMING:
			case SPIN_ATTACK:
				return EntityDimensions.m_20395_(0.6F, 0.6F);
			case CROUCHING:
				return EntityDimensions.m_20395_(0.6F, 1.5F);
			default:
				return EntityDimensions.m_20395_(0.6F, 1.8F);
		}
	}

	@Override
	protected float m_6380_(Pose pose, EntityDimensions dimensions) { // getStandingEyeHeight
		switch (pose) {
			case SWIMMING:
			case FALL_FLYING:
			case SPIN_ATTACK:
				return 0.4F;
			case CROUCHING:
				return 1.27F;
			default:
				return 1.62F;
		}
	}

	public Inventory m_150109_() { // getInventory
		return this.inventory;
	}

	public Abilities m_150110_() { // getAbilities
		return this.abilities;
	}

	public FoodData m_36324_() { // getFoodData
		return this.f_36097_;
	}

	/** Hunger's cost of an action or effect, on the server only, unless invulnerable. */
	public void m_36399_(float exhaustion) { // causeFoodExhaustion
		if (!this.m_150110_().f_35934_ && !this.m_9236_().f_46443_)
			this.f_36097_.m_38703_(exhaustion);
	}

	public ItemCooldowns m_36335_() { // getCooldowns
		return this.cooldowns;
	}

	public GameProfile m_36316_() { // getGameProfile
		return this.gameProfile;
	}

	/** A player is named by its profile. */
	@Override
	public Component m_7755_() { // getName
		return Component.m_237113_(this.gameProfile.getName());
	}

	public boolean m_36170_(PlayerModelPart part) { // isModelPartShown
		return (this.modelCustomisation & part.m_36445_()) == part.m_36445_();
	}

	@Override
	public abstract boolean m_5833_(); // isSpectator

	public abstract boolean m_7500_(); // isCreative

	/**
	 * Forge's: a pose that holds whatever the player does, or null.
	 */
	public void setForcedPose(Pose pose) {
		this.forcedPose = pose;
	}

	public Pose getForcedPose() {
		return this.forcedPose;
	}

	/** The player walks at its movement speed attribute, its view bob follows, and it picks up the items it touches. */
	@Override
	public void m_8107_() { // aiStep
		this.f_36099_ = this.f_36100_;
		this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
		super.m_8107_();
		// The view bob follows the walking speed on the ground.
		float walking = this.m_20096_() && this.m_21223_() > 0.0F && !this.m_6069_() ? Math.min(0.1F, (float) this.m_20184_().m_165924_()) : 0.0F;
		this.f_36100_ += (walking - this.f_36100_) * 0.4F;
		// As the game's aiStep: on the server, a living player touches the dropped items around it.
		if (!this.m_9236_().f_46443_ && this.m_21223_() > 0.0F && !this.m_5833_()) {
			for (ItemEntity item : this.m_9236_().m_6443_(ItemEntity.class, this.m_20191_().m_82377_(1.0D, 0.5D, 1.0D), item -> !item.m_213877_()))
				item.m_6123_(this);
		}
	}

	/** How far the attack has recharged, 0 to 1. */
	public float m_36403_(float partialTick) { // getAttackStrengthScale
		return Mth.m_14036_(((float) this.attackStrengthTicker + partialTick) / this.m_36333_(), 0.0F, 1.0F);
	}

	public void m_36334_() { // resetAttackStrengthTicker
		this.attackStrengthTicker = 0;
	}

	/**
	 * Forge's AttackEntityEvent first; then the hit deals the attack damage scaled by how far the attack has
	 * recharged (the hurt itself knocks the target back), and the recharge starts over.
	 */
	public void m_5706_(Entity target) { // attack
		if (!ForgeHooks.onPlayerAttackTarget(this, target))
			return;
		float damage = (float) this.m_21133_(Attributes.f_22281_);
		float strength = this.m_36403_(0.5F);
		damage *= 0.2F + strength * strength * 0.8F;
		this.m_36334_();
		if (damage > 0.0F && target.m_6469_(this.m_269291_().m_269075_(this), damage))
			this.m_21335_(target);
	}

	/** Forge's EntityInteract first (a cancel ends it with its result), then the entity's own interaction. */
	public InteractionResult m_36157_(Entity entity, InteractionHand hand) { // interactOn
		InteractionResult cancelResult = ForgeHooks.onInteractEntity(this, entity, hand);
		if (cancelResult != null)
			return cancelResult;
		return entity.m_6096_(this, hand);
	}

	/**
	 * Ticks between full-strength attacks: 20 over the attack speed.
	 */
	public float m_36333_() { // getCurrentItemAttackStrengthDelay
		return (float) (1.0D / this.m_21133_(Attributes.f_22283_) * 20.0D);
	}

	/** Starts elytra flight (the fall-flying flag). */
	public void m_36320_() { // startFallFlying
		this.m_20115_(FLAG_FALL_FLYING, true);
	}

	/** Ends elytra flight (clears the fall-flying flag). */
	public void m_36321_() { // stopFallFlying
		this.m_20115_(FLAG_FALL_FLYING, false);
	}

	/**
	 * Drops the stack as an item entity from just below the eyes, thrown the way the player looks (without the game's
	 * small random spread), and adds it to the level. Null for an empty stack.
	 */
	public ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) { // drop
		if (stack.m_41619_())
			return null;
		ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_(), stack);
		item.m_32010_(40);
		float pitch = this.m_146909_() * ((float) Math.PI / 180.0F);
		float yaw = this.m_146908_() * ((float) Math.PI / 180.0F);
		if (throwRandomly)
			item.m_20334_(0.0D, 0.2D, 0.0D);
		else
			item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3D, -Math.sin(pitch) * 0.3D + 0.1D, Math.cos(yaw) * Math.cos(pitch) * 0.3D);
		this.m_9236_().m_7967_(item);
		return item;
	}

	/**
	 * The stand-in has no scoreboard teams, and a player in no team may harm anyone.
	 */
	public boolean m_7099_(Player other) { // canHarmPlayer
		return true;
	}

	/**
	 * Shows a message to this player: the server player sends it, the local player shows it; others ignore it.
	 */
	public void m_5661_(Component message, boolean overlay) { // displayClientMessage
	}

	public void m_6915_() { // closeContainer
		this.f_36096_ = this.f_36095_;
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
		switch (slot) {
			case MAINHAND:
				return this.inventory.m_36056_();
			case OFFHAND:
				return this.inventory.f_35976_.get(0);
			default:
				return this.inventory.f_35975_.get(armorIndex(slot));
		}
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
		switch (slot) {
			case MAINHAND:
				this.inventory.f_35974_.set(this.inventory.f_35977_, stack);
				break;
			case OFFHAND:
				this.inventory.f_35976_.set(0, stack);
				break;
			default:
				this.inventory.f_35975_.set(armorIndex(slot), stack);
		}
	}

	private static int armorIndex(EquipmentSlot slot) {
		switch (slot) {
			case FEET:
				return 0;
			case LEGS:
				return 1;
			case CHEST:
				return 2;
			default:
				return 3;
		}
	}
}
