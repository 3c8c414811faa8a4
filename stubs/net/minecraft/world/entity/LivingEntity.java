// Stand-in for Minecraft 1.20.1's LivingEntity (not the real game): health through attributes, effects, equipment, item use, swinging, hurting and dying, and simple walking physics.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import java.util.UUID;
import net.minecraftforge.common.ForgeHooks;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Brain<?> brain = new Brain<>();
	private float health;
	public boolean f_20911_; // swinging
	public InteractionHand f_20912_ = InteractionHand.MAIN_HAND; // swingingArm
	public int f_20913_; // swingTime
	public int f_20916_; // hurtTime
	public int f_20917_; // hurtDuration
	public int f_20919_; // deathTime
	public float f_20920_; // oAttackAnim
	public float f_20921_; // attackAnim
	public final WalkAnimationState f_267362_ = new WalkAnimationState(); // walkAnimation
	public float f_20883_; // yBodyRot
	public float f_20884_; // yBodyRotO
	public float f_20885_; // yHeadRot
	public float f_20886_; // yHeadRotO
	public float f_20900_; // xxa
	public float f_20901_; // yya
	public float f_20902_; // zza
	protected boolean f_20890_; // dead
	protected float f_20898_; // lastHurt
	protected boolean f_20899_; // jumping
	private int f_20954_; // noJumpDelay
	private float speed;
	private float swimAmount;
	private float swimAmountO;
	protected ItemStack f_20935_ = ItemStack.f_41583_; // useItem
	protected int f_20936_; // useItemRemaining
	private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
	@Nullable
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	@Nullable
	private LivingEntity lastHurtMob;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
		this.health = this.m_21233_();
		this.f_20885_ = this.m_146908_();
		this.f_20883_ = this.m_146908_();
	}

	/** The attributes every living entity has, with the game's base values. */
	public static AttributeSupplier.Builder m_21183_() { // createLivingAttributes
		return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
	}

	private static final UUID SPEED_MODIFIER_SPRINTING_UUID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");

	/** Sprinting adds the game's +30% movement speed. */
	@Override
	public void m_6858_(boolean sprinting) { // setSprinting
		super.m_6858_(sprinting);
		AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
		speed.m_22120_(SPEED_MODIFIER_SPRINTING_UUID);
		if (sprinting)
			speed.m_22118_(new AttributeModifier(SPEED_MODIFIER_SPRINTING_UUID, "Sprinting speed boost", 0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL));
	}

	// ---- attributes and health ----

	public AttributeMap m_21204_() { // getAttributes
		return this.attributes;
	}

	public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
		return this.attributes.m_22146_(attribute);
	}

	public double m_21133_(Attribute attribute) { // getAttributeValue
		return this.m_21051_(attribute).m_22135_();
	}

	public double m_21172_(Attribute attribute) { // getAttributeBaseValue
		return this.m_21051_(attribute).m_22115_();
	}

	public float m_21223_() { // getHealth
		return this.health;
	}

	public void m_21153_(float health) { // setHealth
		this.health = Mth.m_14036_(health, 0.0F, this.m_21233_());
	}

	public final float m_21233_() { // getMaxHealth
		return (float) this.m_21133_(Attributes.f_22276_);
	}

	public void m_5634_(float amount) { // heal
		float current = this.m_21223_();
		if (current > 0.0F)
			this.m_21153_(current + amount);
	}

	public boolean m_21224_() { // isDeadOrDying
		return this.m_21223_() <= 0.0F;
	}

	@Override
	public boolean m_6084_() { // isAlive
		return !this.m_213877_() && this.m_21223_() > 0.0F;
	}

	@Override
	public boolean m_6087_() { // isPickable
		return !this.m_213877_();
	}

	public boolean m_6162_() { // isBaby
		return false;
	}

	/** Climbable blocks (ladders, vines) are not among the stand-in's blocks, so nothing is climbed. */
	/** On a block of the climbable tag at the feet (Forge's isLadder default), unless a spectator. */
	public boolean m_6147_() { // onClimbable
		return !this.m_5833_() && this.m_9236_().m_8055_(this.m_20183_()).m_204336_(net.minecraft.tags.BlockTags.f_13082_);
	}

	public boolean m_21255_() { // isFallFlying
		return this.m_20291_(FLAG_FALL_FLYING);
	}

	public Brain<?> m_6274_() { // getBrain
		return this.brain;
	}

	// ---- hurting and dying ----

	/**
	 * The hurt path: refused while invulnerable or dead; within the invulnerability window only the part
	 * above the last hit lands; otherwise the hit lands whole, marks the entity hurt and knocks it back from
	 * the attacker. actuallyHurt then lowers health, and die follows at zero.
	 * Forge's LivingAttackEvent comes first (a cancel returns false).
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) { // hurt
		if (!ForgeHooks.onLivingAttack(this, source, amount))
			return false;
		if (this.m_6673_(source))
			return false;
		if (this.m_9236_().f_46443_)
			return false;
		if (this.m_21224_())
			return false;
		boolean fullHit = true;
		if ((float) this.f_19802_ > 10.0F) {
			if (amount <= this.f_20898_)
				return false;
			this.m_6475_(source, amount - this.f_20898_);
			this.f_20898_ = amount;
			fullHit = false;
		} else {
			this.f_20898_ = amount;
			this.f_19802_ = 20;
			this.m_6475_(source, amount);
			this.f_20917_ = 10;
			this.f_20916_ = this.f_20917_;
		}
		Entity attacker = source.m_7639_();
		if (attacker instanceof LivingEntity living)
			this.m_6703_(living);
		if (fullHit) {
			this.m_5834_();
			if (attacker != null) {
				double dx = attacker.m_20185_() - this.m_20185_();
				double dz = attacker.m_20189_() - this.m_20189_();
				while (dx * dx + dz * dz < 1.0E-4D) {
					dx = (Math.random() - Math.random()) * 0.01D;
					dz = (Math.random() - Math.random()) * 0.01D;
				}
				this.m_147240_(0.4D, dx, dz);
			}
		}
		if (this.m_21224_())
			this.m_6667_(source);
		return true;
	}

	/**
	 * Lowers health by the damage left after armor. Forge's LivingHurtEvent (which may change the
	 * amount) comes before armor and LivingDamageEvent after it.
	 */
	protected void m_6475_(DamageSource source, float amount) { // actuallyHurt
		if (this.m_6673_(source))
			return;
		amount = ForgeHooks.onLivingHurt(this, source, amount);
		if (amount <= 0.0F)
			return;
		amount = this.afterArmor(source, amount);
		amount = ForgeHooks.onLivingDamage(this, source, amount);
		if (amount != 0.0F)
			this.m_21153_(this.m_21223_() - amount);
	}

	/** The game's armor formula; the environmental and magic damage types the stand-in makes bypass armor. */
	private float afterArmor(DamageSource source, float amount) {
		if (!source.m_276093_(DamageTypes.f_268566_) && !source.m_276093_(DamageTypes.f_268464_))
			return amount;
		float armor = (float) this.m_21133_(Attributes.f_22284_);
		float toughness = 0.0F;
		float toughnessFactor = 2.0F + toughness / 4.0F;
		float effectiveArmor = Mth.m_14036_(armor - amount / toughnessFactor, armor * 0.2F, 20.0F);
		return amount * (1.0F - effectiveArmor / 25.0F);
	}

	/** Marks the entity dead and in the dying pose; tickDeath removes it 20 ticks later. Forge's LivingDeathEvent comes first (a cancel keeps it alive). */
	public void m_6667_(DamageSource source) { // die
		if (ForgeHooks.onLivingDeath(this, source))
			return;
		if (this.m_213877_() || this.f_20890_)
			return;
		this.f_20890_ = true;
		this.m_20124_(Pose.DYING);
	}

	protected void m_6153_() { // tickDeath
		this.f_20919_++;
		if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_())
			this.m_142687_(Entity.RemovalReason.KILLED);
	}

	/** Pushes the entity away from (x, z) by the strength, less its knockback resistance. */
	public void m_147240_(double strength, double x, double z) { // knockback
		strength *= 1.0D - this.m_21133_(Attributes.f_22278_);
		if (strength <= 0.0D)
			return;
		this.f_19812_ = true;
		Vec3 motion = this.m_20184_();
		Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
		this.m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, this.m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - push.f_82481_);
	}

	@Nullable
	public LivingEntity m_21188_() { // getLastHurtByMob
		return this.lastHurtByMob;
	}

	public int m_21213_() { // getLastHurtByMobTimestamp
		return this.lastHurtByMobTimestamp;
	}

	public void m_6703_(@Nullable LivingEntity attacker) { // setLastHurtByMob
		this.lastHurtByMob = attacker;
		this.lastHurtByMobTimestamp = this.f_19797_;
	}

	@Nullable
	public LivingEntity m_21214_() { // getLastHurtMob
		return this.lastHurtMob;
	}

	public void m_21335_(Entity target) { // setLastHurtMob
		this.lastHurtMob = target instanceof LivingEntity living ? living : null;
	}

	/** A plain living entity deals no melee damage of its own; mobs do. */
	public boolean m_7327_(Entity target) { // doHurtTarget
		this.m_21335_(target);
		return false;
	}

	public boolean m_6779_(LivingEntity target) { // canAttack
		return target.m_6084_() && !target.m_20147_() && !target.m_5833_();
	}

	// ---- effects ----

	public boolean m_7292_(MobEffectInstance effect) { // addEffect
		return this.m_147207_(effect, null);
	}

	/** Adds the effect, or merges it into the one already running. Forge fires MobEffectEvent.Added here. */
	public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) { // addEffect
		MobEffectInstance current = this.activeEffects.get(effect.m_19544_());
		if (current == null) {
			this.activeEffects.put(effect.m_19544_(), effect);
			effect.m_19544_().m_6385_(this, this.attributes, effect.m_19564_());
			return true;
		}
		return current.m_19558_(effect);
	}

	public boolean m_21023_(MobEffect effect) { // hasEffect
		return this.activeEffects.containsKey(effect);
	}

	@Nullable
	public MobEffectInstance m_21124_(MobEffect effect) { // getEffect
		return this.activeEffects.get(effect);
	}

	public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
		return this.activeEffects.values();
	}

	public Map<MobEffect, MobEffectInstance> m_21221_() { // getActiveEffectsMap
		return this.activeEffects;
	}

	public boolean m_21195_(MobEffect effect) { // removeEffect
		MobEffectInstance removed = this.activeEffects.remove(effect);
		if (removed == null)
			return false;
		effect.m_6386_(this, this.attributes, removed.m_19564_());
		return true;
	}

	public boolean m_21219_() { // removeAllEffects
		boolean any = false;
		for (MobEffect effect : List.copyOf(this.activeEffects.keySet()))
			any |= this.m_21195_(effect);
		return any;
	}

	/**
	 * Each effect ticks; those that run out are removed (Forge fires MobEffectEvent.Expired for them). An effect's tick
	 * that adds or removes effects ends the pass, as the game swallows that ConcurrentModificationException.
	 */
	protected void m_21217_() { // tickEffects
		Iterator<MobEffectInstance> iterator = this.activeEffects.values().iterator();
		try {
			while (iterator.hasNext()) {
				MobEffectInstance effect = iterator.next();
				if (!effect.m_19552_(this, () -> {
				})) {
					iterator.remove();
					effect.m_19544_().m_6386_(this, this.attributes, effect.m_19564_());
				}
			}
		} catch (java.util.ConcurrentModificationException ignored) {
		}
	}

	// ---- equipment and item use ----

	public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
		return this.equipment.getOrDefault(slot, ItemStack.f_41583_);
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
		this.equipment.put(slot, stack);
	}

	public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
		return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
		this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack m_21205_() { // getMainHandItem
		return this.m_6844_(EquipmentSlot.MAINHAND);
	}

	public ItemStack m_21206_() { // getOffhandItem
		return this.m_6844_(EquipmentSlot.OFFHAND);
	}

	public HumanoidArm m_5737_() { // getMainArm
		return HumanoidArm.RIGHT;
	}

	public boolean m_6117_() { // isUsingItem
		return !this.f_20935_.m_41619_() && this.f_20936_ > 0;
	}

	public ItemStack m_21211_() { // getUseItem
		return this.f_20935_;
	}

	public int m_21212_() { // getUseItemRemainingTicks
		return this.f_20936_;
	}

	public InteractionHand m_7655_() { // getUsedItemHand
		return this.usedItemHand;
	}

	/** Starts using the item in the hand for its use duration (an item with none is not used). */
	public void m_6672_(InteractionHand hand) { // startUsingItem
		ItemStack stack = this.m_21120_(hand);
		if (stack.m_41619_() || this.m_6117_() || stack.m_41779_() <= 0)
			return;
		this.f_20935_ = stack;
		this.f_20936_ = stack.m_41779_();
		this.usedItemHand = hand;
	}

	/** Each tick: the use goes on while the item stays in the hand, else it stops. */
	private void m_21329_() { // updatingUsingItem
		if (this.m_6117_()) {
			if (this.m_21120_(this.m_7655_()) == this.f_20935_)
				this.m_142106_(this.f_20935_);
			else
				this.m_5810_();
		}
	}

	/** One tick of use: a tick less, and on the server the use completes when none is left. */
	protected void m_142106_(ItemStack stack) { // updateUsingItem
		if (--this.f_20936_ <= 0 && !this.m_9236_().f_46443_)
			this.m_8095_();
	}

	/** The item finishes its use (eaten, drunk) and what it leaves takes its place in the hand. */
	protected void m_8095_() { // completeUsingItem
		if (this.f_20935_.m_41619_())
			return;
		InteractionHand hand = this.m_7655_();
		ItemStack result = this.f_20935_.m_41671_(this.m_9236_(), this);
		if (result != this.f_20935_)
			this.m_21008_(hand, result);
		this.m_5810_();
	}

	/** Letting go of the use button before the use completes (the stand-in's items do nothing on release). */
	public void m_21253_() { // releaseUsingItem
		this.m_5810_();
	}

	public void m_5810_() { // stopUsingItem
		this.f_20935_ = ItemStack.f_41583_;
		this.f_20936_ = 0;
	}

	public void m_6674_(InteractionHand hand) { // swing
		this.m_21011_(hand, false);
	}

	public void m_21011_(InteractionHand hand, boolean sendToSwingingEntity) { // swing
		if (!this.f_20911_ || this.f_20913_ >= 3 || this.f_20913_ < 0) {
			this.f_20913_ = -1;
			this.f_20911_ = true;
			this.f_20912_ = hand;
		}
	}

	protected void m_21203_() { // updateSwingTime
		if (this.f_20911_) {
			this.f_20913_++;
			if (this.f_20913_ >= 6) {
				this.f_20913_ = 0;
				this.f_20911_ = false;
			}
		} else {
			this.f_20913_ = 0;
		}
		this.f_20921_ = (float) this.f_20913_ / 6.0F;
	}

	// ---- rotation ----

	@Override
	public float m_6080_() { // getYHeadRot
		return this.f_20885_;
	}

	@Override
	public void m_5616_(float yHeadRot) { // setYHeadRot
		this.f_20885_ = yHeadRot;
	}

	@Override
	public void m_5618_(float yBodyRot) { // setYBodyRot
		this.f_20883_ = yBodyRot;
	}

	public float m_20998_(float partialTick) { // getSwimAmount
		return Mth.m_14179_(partialTick, this.swimAmountO, this.swimAmount);
	}

	// ---- movement ----

	public float m_6113_() { // getSpeed
		return this.speed;
	}

	public void m_7910_(float speed) { // setSpeed
		this.speed = speed;
	}

	public void m_6862_(boolean jumping) { // setJumping
		this.f_20899_ = jumping;
	}

	/** The jump impulse, then Forge's LivingJumpEvent. */
	protected void m_6135_() { // jumpFromGround
		Vec3 motion = this.m_20184_();
		this.m_20334_(motion.f_82479_, 0.42D, motion.f_82481_);
		if (this.m_20142_()) {
			float yaw = this.m_146908_() * ((float) Math.PI / 180.0F);
			this.m_20256_(this.m_20184_().m_82520_((double) (-Mth.m_14031_(yaw) * 0.2F), 0.0D, (double) (Mth.m_14089_(yaw) * 0.2F)));
		}
		this.f_19812_ = true;
		ForgeHooks.onLivingJump(this);
	}

	/** Swimming up: a small upward push (Forge's aiStep calls jumpInFluid instead, which the stand-in leaves out). */
	protected void m_203347_(TagKey<Fluid> fluid) { // jumpInLiquid
		this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
	}

	/** Landing: the fall beyond 3 blocks hurts, a point a block. The stand-in's move does not call it (it deals no fall damage). */
	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { // causeFallDamage
		int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
		if (damage <= 0)
			return false;
		this.m_6469_(source, (float) damage);
		return true;
	}

	/** Sight is blocked by the collision shapes of blocks between the two eye positions. */
	public boolean m_142582_(Entity other) { // hasLineOfSight
		if (other.m_9236_() != this.m_9236_())
			return false;
		Vec3 from = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
		Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
		if (to.m_82554_(from) > 128.0D)
			return false;
		return this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
	}

	@Override
	public void m_8119_() { // tick
		if (ForgeHooks.onLivingTick(this))
			return;
		super.m_8119_();
		this.m_21329_();
		this.swimAmountO = this.swimAmount;
		this.swimAmount = this.m_6067_() ? Math.min(1.0F, this.swimAmount + 0.09F) : Math.max(0.0F, this.swimAmount - 0.09F);
		if (!this.m_213877_())
			this.m_8107_();
		this.f_20920_ = this.f_20921_;
		this.m_21203_();
	}

	/** Hurt and invulnerability timers, effects, death, and the rotation history. */
	@Override
	public void m_6075_() { // baseTick
		super.m_6075_();
		if (this.f_20916_ > 0)
			this.f_20916_--;
		if (this.f_19802_ > 0)
			this.f_19802_--;
		if (this.m_6084_() && !this.m_9236_().f_46443_) {
			if (this.m_5842_()) {
				this.m_20301_(this.m_20146_() - 1);
				if (this.m_20146_() == -20) {
					this.m_20301_(0);
					this.m_6469_(this.m_269291_().m_269063_(), 2.0F);
				}
			} else if (this.m_20146_() < this.m_6062_()) {
				this.m_20301_(Math.min(this.m_20146_() + 4, this.m_6062_()));
			}
		}
		if (this.m_21224_() && !this.m_9236_().f_46443_)
			this.m_6153_();
		this.m_21217_();
		this.f_20886_ = this.f_20885_;
		this.f_20884_ = this.f_20883_;
	}

	/** Jumping on the ground, input damping, then travel with the entity's input. */
	public void m_8107_() { // aiStep
		if (this.f_20954_ > 0)
			this.f_20954_--;
		Vec3 motion = this.m_20184_();
		this.m_20334_(Math.abs(motion.f_82479_) < 0.003D ? 0.0D : motion.f_82479_, Math.abs(motion.f_82480_) < 0.003D ? 0.0D : motion.f_82480_, Math.abs(motion.f_82481_) < 0.003D ? 0.0D : motion.f_82481_);
		if (this.m_21224_()) {
			this.f_20899_ = false;
			this.f_20900_ = 0.0F;
			this.f_20902_ = 0.0F;
		}
		if (this.f_20899_) {
			if (this.m_20096_() && this.f_20954_ == 0) {
				this.m_6135_();
				this.f_20954_ = 10;
			}
		} else {
			this.f_20954_ = 0;
		}
		if (!this.m_9236_().f_46443_ && !this.m_21224_() && !(this instanceof Mob mob && mob.m_21525_()))
			this.m_6140_();
		this.f_20900_ *= 0.98F;
		this.f_20902_ *= 0.98F;
		double oldX = this.m_20185_();
		double oldZ = this.m_20189_();
		this.m_7023_(new Vec3((double) this.f_20900_, (double) this.f_20901_, (double) this.f_20902_));
		double dx = this.m_20185_() - oldX;
		double dz = this.m_20189_() - oldZ;
		this.m_267689_((float) Math.sqrt(dx * dx + dz * dz));
	}

	/** Where the entity's own AI runs each server tick; mobs run their goals and controls here. */
	protected void m_6140_() { // serverAiStep
	}

	/**
	 * One tick of movement: the input is turned into acceleration (ground, air or water), the entity moves
	 * with collision, then gravity (or levitation, or slow falling) and drag apply.
	 */
	public void m_7023_(Vec3 input) { // travel
		double gravity = 0.08D;
		boolean falling = this.m_20184_().f_82480_ <= 0.0D;
		if (falling && this.m_21023_(MobEffects.f_19591_)) {
			gravity = 0.01D;
			this.f_19789_ = 0.0F;
		}
		if (this.m_20069_()) {
			this.m_19920_(0.02F, input);
			this.m_6478_(MoverType.SELF, this.m_20184_());
			Vec3 motion = this.m_20184_().m_82542_(0.8D, 0.8D, 0.8D);
			if (!this.m_20068_())
				motion = motion.m_82520_(0.0D, -gravity / 16.0D, 0.0D);
			this.m_20256_(motion);
		} else {
			float friction = this.m_20096_() ? 0.6F * 0.91F : 0.91F;
			float acceleration = this.m_20096_() ? this.m_6113_() * (0.21600002F / (friction * friction * friction)) : 0.02F;
			this.m_19920_(acceleration, input);
			this.m_6478_(MoverType.SELF, this.m_20184_());
			Vec3 motion = this.m_20184_();
			double y = motion.f_82480_;
			MobEffectInstance levitation = this.m_21124_(MobEffects.f_19620_);
			if (levitation != null) {
				y += (0.05D * (double) (levitation.m_19564_() + 1) - y) * 0.2D;
			} else if (!this.m_20068_()) {
				y -= gravity;
			}
			this.m_20334_(motion.f_82479_ * (double) friction, y * 0.98D, motion.f_82481_ * (double) friction);
		}
	}

	protected void m_267689_(float distance) { // updateWalkAnimation
		this.f_267362_.m_267566_(Math.min(distance * 4.0F, 1.0F), 0.4F);
	}
}
