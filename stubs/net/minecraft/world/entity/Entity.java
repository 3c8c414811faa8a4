// Stand-in for Minecraft 1.20.1's Entity (not the real game): id, UUID, level, position, motion, rotation, bounding box, pose, flags, tags, passengers, Forge's persistent data and capabilities.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionHand;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity {
	private static final AtomicInteger f_19843_ = new AtomicInteger(); // ENTITY_COUNTER
	private static final DamageSources DAMAGE_SOURCES = new DamageSources();
	private static final int FLAG_ONFIRE = 0;
	private static final int FLAG_SHIFT_KEY_DOWN = 1;
	private static final int FLAG_SPRINTING = 3;
	private static final int FLAG_SWIMMING = 4;
	private static final int FLAG_INVISIBLE = 5;
	private static final int FLAG_GLOWING = 6;
	protected static final int FLAG_FALL_FLYING = 7;

	private final EntityType<?> f_19847_; // type
	private int f_19848_ = f_19843_.incrementAndGet(); // id
	private List<Entity> f_19823_ = List.of(); // passengers
	@Nullable
	private Entity f_19824_; // vehicle
	private Level f_19853_; // level
	public double f_19854_; // xo
	public double f_19855_; // yo
	public double f_19856_; // zo
	private Vec3 f_19825_ = Vec3.f_82478_; // position
	private BlockPos f_19826_ = new BlockPos(0, 0, 0); // blockPosition
	private Vec3 f_19827_ = Vec3.f_82478_; // deltaMovement
	private float f_19857_; // yRot
	private float f_19858_; // xRot
	public float f_19859_; // yRotO
	public float f_19860_; // xRotO
	private AABB f_19828_ = new AABB(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D); // bb
	protected boolean f_19861_; // onGround
	public boolean f_19862_; // horizontalCollision
	public boolean f_19863_; // verticalCollision
	public boolean f_19864_; // hurtMarked
	@Nullable
	private Entity.RemovalReason f_146795_; // removalReason
	public float f_19789_; // fallDistance
	public float f_19867_; // walkDistO
	public float f_19787_; // walkDist
	public double f_19790_; // xOld
	public double f_19791_; // yOld
	public double f_19792_; // zOld
	public boolean f_19794_; // noPhysics
	protected final RandomSource f_19796_ = RandomSource.m_216327_(); // random
	public int f_19797_; // tickCount
	private int f_19831_; // remainingFireTicks
	protected boolean f_19798_; // wasTouchingWater
	public int f_19802_; // invulnerableTime
	protected boolean f_19803_ = true; // firstTick
	public boolean f_19811_; // noCulling
	public boolean f_19812_; // hasImpulse
	private boolean f_19840_; // invulnerable
	protected UUID f_19820_ = new UUID(this.f_19796_.m_188505_(), this.f_19796_.m_188505_()); // uuid
	private final Set<String> f_19841_ = new HashSet<>(); // tags
	private EntityDimensions f_19815_; // dimensions
	private float f_19816_; // eyeHeight
	// What the real game keeps in SynchedEntityData: the shared flag byte, pose, name and the like.
	private byte sharedFlags;
	private Pose pose = Pose.STANDING;
	private boolean silent;
	private boolean noGravity;
	private int airSupply = this.m_6062_();
	@Nullable
	private Component customName;
	// Forge: the entity's persistent NBT and the capability providers attached by AttachCapabilitiesEvent.
	@Nullable
	private CompoundTag persistentData;
	private final List<ICapabilityProvider> capabilityProviders = new ArrayList<>();
	private final Map<ResourceLocation, ICapabilityProvider> capabilitiesByName = new java.util.LinkedHashMap<>();
	private boolean capabilitiesValid = true;
	private boolean isAddedToWorld;

	public Entity(EntityType<?> type, Level level) {
		this.f_19847_ = type;
		this.f_19853_ = level;
		this.f_19815_ = type.m_20680_();
		this.m_6034_(0.0D, 0.0D, 0.0D);
		this.f_19816_ = this.m_6380_(Pose.STANDING, this.f_19815_);
		this.gatherCapabilities();
	}

	// ---- identity ----

	public EntityType<?> m_6095_() { // getType
		return this.f_19847_;
	}

	public int m_19879_() { // getId
		return this.f_19848_;
	}

	public void m_20234_(int id) { // setId
		this.f_19848_ = id;
	}

	public UUID m_20148_() { // getUUID
		return this.f_19820_;
	}

	public void m_20084_(UUID uuid) { // setUUID
		this.f_19820_ = uuid;
	}

	public String m_20149_() { // getStringUUID
		return this.f_19820_.toString();
	}

	public Level m_9236_() { // level
		return this.f_19853_;
	}

	protected void m_284535_(Level level) { // setLevel
		this.f_19853_ = level;
	}

	@Nullable
	public MinecraftServer m_20194_() { // getServer
		return this.f_19853_.m_7654_();
	}

	public RandomSource m_217043_() { // getRandom
		return this.f_19796_;
	}

	public DamageSources m_269291_() { // damageSources
		return DAMAGE_SOURCES;
	}

	public Set<String> m_19880_() { // getTags
		return this.f_19841_;
	}

	public boolean m_20049_(String tag) { // addTag
		return this.f_19841_.size() < 1024 && this.f_19841_.add(tag);
	}

	public boolean m_20137_(String tag) { // removeTag
		return this.f_19841_.remove(tag);
	}

	public Component m_7755_() { // getName
		return this.customName != null ? this.customName : this.m_5677_();
	}

	protected Component m_5677_() { // getTypeName
		return this.f_19847_.m_20676_();
	}

	public Component m_5446_() { // getDisplayName
		return this.m_7755_();
	}

	@Nullable
	public Component m_7770_() { // getCustomName
		return this.customName;
	}

	public void m_6593_(@Nullable Component name) { // setCustomName
		this.customName = name;
	}

	public boolean m_8077_() { // hasCustomName
		return this.customName != null;
	}

	public boolean m_6052_() { // shouldShowName
		return false;
	}

	/** The entity keeps no chat of its own; players override this. */
	public void m_213846_(Component message) { // sendSystemMessage
	}

	// ---- position ----

	public final double m_20185_() { // getX
		return this.f_19825_.f_82479_;
	}

	public final double m_20186_() { // getY
		return this.f_19825_.f_82480_;
	}

	public double m_20227_(double heightScale) { // getY
		return this.f_19825_.f_82480_ + (double) this.m_20206_() * heightScale;
	}

	public final double m_20189_() { // getZ
		return this.f_19825_.f_82481_;
	}

	public Vec3 m_20182_() { // position
		return this.f_19825_;
	}

	public BlockPos m_20183_() { // blockPosition
		return this.f_19826_;
	}

	public double m_20188_() { // getEyeY
		return this.f_19825_.f_82480_ + (double) this.f_19816_;
	}

	public final float m_20192_() { // getEyeHeight
		return this.f_19816_;
	}

	public final Vec3 m_146892_() { // getEyePosition
		return new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
	}

	public final Vec3 m_20299_(float partialTick) { // getEyePosition
		double x = Mth.m_14139_(partialTick, this.f_19854_, this.m_20185_());
		double y = Mth.m_14139_(partialTick, this.f_19855_, this.m_20186_()) + (double) this.m_20192_();
		double z = Mth.m_14139_(partialTick, this.f_19856_, this.m_20189_());
		return new Vec3(x, y, z);
	}

	public final Vec3 m_20318_(float partialTick) { // getPosition
		double x = Mth.m_14139_(partialTick, this.f_19854_, this.m_20185_());
		double y = Mth.m_14139_(partialTick, this.f_19855_, this.m_20186_());
		double z = Mth.m_14139_(partialTick, this.f_19856_, this.m_20189_());
		return new Vec3(x, y, z);
	}

	public final void m_20343_(double x, double y, double z) { // setPosRaw
		if (this.f_19825_.f_82479_ != x || this.f_19825_.f_82480_ != y || this.f_19825_.f_82481_ != z) {
			this.f_19825_ = new Vec3(x, y, z);
			int bx = (int) Math.floor(x);
			int by = (int) Math.floor(y);
			int bz = (int) Math.floor(z);
			if (bx != this.f_19826_.m_123341_() || by != this.f_19826_.m_123342_() || bz != this.f_19826_.m_123343_())
				this.f_19826_ = new BlockPos(bx, by, bz);
		}
	}

	public void m_6034_(double x, double y, double z) { // setPos
		this.m_20343_(x, y, z);
		this.m_20011_(this.m_142242_());
	}

	public final void m_146884_(Vec3 pos) { // setPos
		this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	protected void m_20090_() { // reapplyPosition
		this.m_6034_(this.f_19825_.f_82479_, this.f_19825_.f_82480_, this.f_19825_.f_82481_);
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
		this.m_20343_(x, y, z);
		this.m_146922_(yRot);
		this.m_146926_(xRot);
		this.m_146867_();
		this.m_20090_();
	}

	public void m_6027_(double x, double y, double z) { // moveTo
		this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
	}

	public void m_6021_(double x, double y, double z) { // teleportTo
		this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
		for (Entity passenger : this.f_19823_)
			passenger.m_6027_(x, y + this.m_6048_() + passenger.m_6049_(), z);
	}

	/** Old position and rotation catch up with the current ones (done before every tick). */
	public final void m_146867_() { // setOldPosAndRot
		double x = this.m_20185_();
		double y = this.m_20186_();
		double z = this.m_20189_();
		this.f_19854_ = x;
		this.f_19855_ = y;
		this.f_19856_ = z;
		this.f_19790_ = x;
		this.f_19791_ = y;
		this.f_19792_ = z;
		this.f_19859_ = this.m_146908_();
		this.f_19860_ = this.m_146909_();
	}

	public double m_20275_(double x, double y, double z) { // distanceToSqr
		double dx = this.m_20185_() - x;
		double dy = this.m_20186_() - y;
		double dz = this.m_20189_() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double m_20238_(Vec3 pos) { // distanceToSqr
		return this.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public double m_20280_(Entity other) { // distanceToSqr
		return this.m_20238_(other.m_20182_());
	}

	public float m_20270_(Entity other) { // distanceTo
		return (float) Math.sqrt(this.m_20280_(other));
	}

	// ---- motion ----

	public Vec3 m_20184_() { // getDeltaMovement
		return this.f_19827_;
	}

	public void m_20256_(Vec3 motion) { // setDeltaMovement
		this.f_19827_ = motion;
	}

	public void m_20334_(double x, double y, double z) { // setDeltaMovement
		this.m_20256_(new Vec3(x, y, z));
	}

	public void m_5997_(double x, double y, double z) { // push
		this.m_20256_(this.m_20184_().m_82520_(x, y, z));
		this.f_19812_ = true;
	}

	/** Adds the input, turned by the entity's yaw and scaled to the speed, to the motion. */
	public void m_19920_(float speed, Vec3 input) { // moveRelative
		double lengthSqr = input.m_82556_();
		if (lengthSqr < 1.0E-7D)
			return;
		Vec3 scaled = (lengthSqr > 1.0D ? input.m_82541_() : input).m_82490_((double) speed);
		float sin = Mth.m_14031_(this.m_146908_() * ((float) Math.PI / 180.0F));
		float cos = Mth.m_14089_(this.m_146908_() * ((float) Math.PI / 180.0F));
		this.m_20256_(this.m_20184_().m_82520_(scaled.f_82479_ * (double) cos - scaled.f_82481_ * (double) sin, scaled.f_82480_, scaled.f_82481_ * (double) cos + scaled.f_82479_ * (double) sin));
	}

	public boolean m_20096_() { // onGround
		return this.f_19861_;
	}

	public void m_6853_(boolean onGround) { // setOnGround
		this.f_19861_ = onGround;
	}

	/**
	 * Moves by the given amount. With noPhysics the entity goes straight there; otherwise the movement is
	 * cut at the collision boxes of the blocks in its way (axis by axis, Y first), the collision flags and
	 * onGround follow, and blocked horizontal motion is zeroed.
	 */
	public void m_6478_(MoverType type, Vec3 movement) { // move
		if (this.f_19794_) {
			this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
			return;
		}
		Vec3 allowed = movement.m_82556_() == 0.0D ? movement : m_198894_(this, movement, this.m_20191_(), this.f_19853_, List.of());
		if (allowed.m_82556_() > 1.0E-7D)
			this.m_6034_(this.m_20185_() + allowed.f_82479_, this.m_20186_() + allowed.f_82480_, this.m_20189_() + allowed.f_82481_);
		if (!this.m_20159_())
			this.f_19787_ += (float) allowed.m_165924_() * 0.6F;
		boolean blockedX = Math.abs(movement.f_82479_ - allowed.f_82479_) >= 1.0E-5D;
		boolean blockedZ = Math.abs(movement.f_82481_ - allowed.f_82481_) >= 1.0E-5D;
		this.f_19862_ = blockedX || blockedZ;
		this.f_19863_ = movement.f_82480_ != allowed.f_82480_;
		this.f_19861_ = this.f_19863_ && movement.f_82480_ < 0.0D;
		if (this.f_19861_) {
			this.f_19789_ = 0.0F;
		} else if (allowed.f_82480_ < 0.0D) {
			this.f_19789_ -= (float) allowed.f_82480_;
		}
		Vec3 motion = this.m_20184_();
		if (this.f_19862_)
			this.m_20334_(blockedX ? 0.0D : motion.f_82479_, motion.f_82480_, blockedZ ? 0.0D : motion.f_82481_);
		if (this.f_19863_) {
			motion = this.m_20184_();
			this.m_20334_(motion.f_82479_, 0.0D, motion.f_82481_);
		}
		this.m_20101_();
	}

	/**
	 * How much of the movement the box can make before touching the given shapes or the collision boxes of
	 * the level's blocks: Y first, then the larger horizontal axis last, as the game does.
	 */
	public static Vec3 m_198894_(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) { // collideBoundingBox
		List<AABB> obstacles = new ArrayList<>();
		for (VoxelShape shape : shapes)
			obstacles.addAll(shape.m_83299_());
		AABB sweep = box.m_82369_(movement);
		int minX = (int) Math.floor(sweep.f_82288_) - 1;
		int minY = (int) Math.floor(sweep.f_82289_) - 1;
		int minZ = (int) Math.floor(sweep.f_82290_) - 1;
		int maxX = (int) Math.floor(sweep.f_82291_) + 1;
		int maxY = (int) Math.floor(sweep.f_82292_) + 1;
		int maxZ = (int) Math.floor(sweep.f_82293_) + 1;
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					BlockState state = level.m_8055_(pos);
					VoxelShape shape = state.m_60812_(level, pos);
					if (shape == null || shape.m_83281_())
						continue;
					for (AABB local : shape.m_83299_())
						obstacles.add(local.m_82338_(pos));
				}
			}
		}
		double dx = movement.f_82479_;
		double dy = movement.f_82480_;
		double dz = movement.f_82481_;
		AABB moved = box;
		if (dy != 0.0D) {
			dy = clipAxis(1, moved, obstacles, dy);
			moved = moved.m_82386_(0.0D, dy, 0.0D);
		}
		boolean zFirst = Math.abs(dx) < Math.abs(dz);
		if (zFirst && dz != 0.0D) {
			dz = clipAxis(2, moved, obstacles, dz);
			moved = moved.m_82386_(0.0D, 0.0D, dz);
		}
		if (dx != 0.0D) {
			dx = clipAxis(0, moved, obstacles, dx);
			moved = moved.m_82386_(dx, 0.0D, 0.0D);
		}
		if (!zFirst && dz != 0.0D)
			dz = clipAxis(2, moved, obstacles, dz);
		return new Vec3(dx, dy, dz);
	}

	/** Shortens the movement along one axis (0 x, 1 y, 2 z) so the box stops at the first obstacle. */
	private static double clipAxis(int axis, AABB box, List<AABB> obstacles, double amount) {
		final double epsilon = 1.0E-7D;
		double[] boxMin = { box.f_82288_, box.f_82289_, box.f_82290_ };
		double[] boxMax = { box.f_82291_, box.f_82292_, box.f_82293_ };
		for (AABB other : obstacles) {
			double[] otherMin = { other.f_82288_, other.f_82289_, other.f_82290_ };
			double[] otherMax = { other.f_82291_, other.f_82292_, other.f_82293_ };
			boolean overlapsOthers = true;
			for (int i = 0; i < 3; i++) {
				if (i == axis)
					continue;
				if (boxMax[i] - epsilon <= otherMin[i] || boxMin[i] + epsilon >= otherMax[i])
					overlapsOthers = false;
			}
			if (!overlapsOthers)
				continue;
			if (amount > 0.0D && boxMax[axis] - epsilon <= otherMin[axis]) {
				amount = Math.min(amount, otherMin[axis] - boxMax[axis]);
			} else if (amount < 0.0D && boxMin[axis] + epsilon >= otherMax[axis]) {
				amount = Math.max(amount, otherMax[axis] - boxMin[axis]);
			}
		}
		return amount;
	}

	/** Block-contact effects; the stand-in's blocks have none. */
	protected void m_20101_() { // checkInsideBlocks
	}

	public void m_20221_(BlockPos portalPos) { // handleInsidePortal
	}

	// ---- rotation ----

	public float m_146908_() { // getYRot
		return this.f_19857_;
	}

	public void m_146922_(float yRot) { // setYRot
		if (Float.isFinite(yRot))
			this.f_19857_ = yRot;
	}

	public float m_146909_() { // getXRot
		return this.f_19858_;
	}

	public void m_146926_(float xRot) { // setXRot
		if (Float.isFinite(xRot))
			this.f_19858_ = xRot;
	}

	public float m_6080_() { // getYHeadRot
		return 0.0F;
	}

	public void m_5616_(float yHeadRot) { // setYHeadRot
	}

	public void m_5618_(float yBodyRot) { // setYBodyRot
	}

	public void m_19884_(double yRotDelta, double xRotDelta) { // turn
		float dx = (float) xRotDelta * 0.15F;
		float dy = (float) yRotDelta * 0.15F;
		this.m_146926_(this.m_146909_() + dx);
		this.m_146922_(this.m_146908_() + dy);
		this.m_146926_(Mth.m_14036_(this.m_146909_(), -90.0F, 90.0F));
		this.f_19860_ += dx;
		this.f_19859_ += dy;
		this.f_19860_ = Mth.m_14036_(this.f_19860_, -90.0F, 90.0F);
	}

	public Vec3 m_20154_() { // getLookAngle
		return this.m_20171_(this.m_146909_(), this.m_146908_());
	}

	public final Vec3 m_20252_(float partialTick) { // getViewVector
		return this.m_20171_(this.m_5686_(partialTick), this.m_5675_(partialTick));
	}

	public float m_5686_(float partialTick) { // getViewXRot
		return partialTick == 1.0F ? this.m_146909_() : Mth.m_14179_(partialTick, this.f_19860_, this.m_146909_());
	}

	public float m_5675_(float partialTick) { // getViewYRot
		return partialTick == 1.0F ? this.m_146908_() : Mth.m_14179_(partialTick, this.f_19859_, this.m_146908_());
	}

	protected final Vec3 m_20171_(float xRot, float yRot) { // calculateViewVector
		float pitch = xRot * ((float) Math.PI / 180.0F);
		float yaw = -yRot * ((float) Math.PI / 180.0F);
		float cosYaw = Mth.m_14089_(yaw);
		float sinYaw = Mth.m_14031_(yaw);
		float cosPitch = Mth.m_14089_(pitch);
		float sinPitch = Mth.m_14031_(pitch);
		return new Vec3((double) (sinYaw * cosPitch), (double) (-sinPitch), (double) (cosYaw * cosPitch));
	}

	// ---- size and pose ----

	public final AABB m_20191_() { // getBoundingBox
		return this.f_19828_;
	}

	public final void m_20011_(AABB box) { // setBoundingBox
		this.f_19828_ = box;
	}

	protected AABB m_142242_() { // makeBoundingBox
		return this.f_19815_.m_20393_(this.f_19825_);
	}

	public final float m_20205_() { // getBbWidth
		return this.f_19815_.f_20377_;
	}

	public final float m_20206_() { // getBbHeight
		return this.f_19815_.f_20378_;
	}

	public EntityDimensions m_6972_(Pose pose) { // getDimensions
		return this.f_19847_.m_20680_();
	}

	protected float m_6380_(Pose pose, EntityDimensions dimensions) { // getEyeHeight
		return dimensions.f_20378_ * 0.85F;
	}

	/** Size and eye height follow the current pose; the box is rebuilt around the position. */
	public void m_6210_() { // refreshDimensions
		Pose current = this.m_20089_();
		EntityDimensions dimensions = this.m_6972_(current);
		this.f_19815_ = dimensions;
		this.f_19816_ = this.m_6380_(current, dimensions);
		this.m_20090_();
	}

	public Pose m_20089_() { // getPose
		return this.pose;
	}

	public void m_20124_(Pose pose) { // setPose
		if (this.pose != pose) {
			this.pose = pose;
			this.m_6210_();
		}
	}

	public boolean m_217003_(Pose pose) { // hasPose
		return this.pose == pose;
	}

	// ---- shared flags ----

	protected boolean m_20291_(int flag) { // getSharedFlag
		return (this.sharedFlags & 1 << flag) != 0;
	}

	protected void m_20115_(int flag, boolean value) { // setSharedFlag
		if (value) {
			this.sharedFlags = (byte) (this.sharedFlags | 1 << flag);
		} else {
			this.sharedFlags = (byte) (this.sharedFlags & ~(1 << flag));
		}
	}

	public boolean m_6144_() { // isShiftKeyDown
		return this.m_20291_(FLAG_SHIFT_KEY_DOWN);
	}

	public void m_20260_(boolean down) { // setShiftKeyDown
		this.m_20115_(FLAG_SHIFT_KEY_DOWN, down);
	}

	public boolean m_6047_() { // isCrouching
		return this.m_217003_(Pose.CROUCHING);
	}

	public boolean m_20142_() { // isSprinting
		return this.m_20291_(FLAG_SPRINTING);
	}

	public void m_6858_(boolean sprinting) { // setSprinting
		this.m_20115_(FLAG_SPRINTING, sprinting);
	}

	public boolean m_6069_() { // isSwimming
		return this.m_20291_(FLAG_SWIMMING);
	}

	public void m_20282_(boolean swimming) { // setSwimming
		this.m_20115_(FLAG_SWIMMING, swimming);
	}

	public boolean m_6067_() { // isVisuallySwimming
		return this.m_217003_(Pose.SWIMMING);
	}

	public boolean m_20145_() { // isInvisible
		return this.m_20291_(FLAG_INVISIBLE);
	}

	public void m_6842_(boolean invisible) { // setInvisible
		this.m_20115_(FLAG_INVISIBLE, invisible);
	}

	public boolean m_142038_() { // isCurrentlyGlowing
		return this.m_20291_(FLAG_GLOWING);
	}

	public boolean m_20067_() { // isSilent
		return this.silent;
	}

	public void m_20225_(boolean silent) { // setSilent
		this.silent = silent;
	}

	public boolean m_20068_() { // isNoGravity
		return this.noGravity;
	}

	public void m_20242_(boolean noGravity) { // setNoGravity
		this.noGravity = noGravity;
	}

	public boolean m_5833_() { // isSpectator
		return false;
	}

	/** A right click on the entity; a plain entity does nothing with it. */
	public InteractionResult m_6096_(Player player, InteractionHand hand) { // interact
		return InteractionResult.PASS;
	}

	public boolean m_6087_() { // isPickable
		return false;
	}

	public boolean m_20147_() { // isInvulnerable
		return this.f_19840_;
	}

	public void m_20331_(boolean invulnerable) { // setInvulnerable
		this.f_19840_ = invulnerable;
	}

	// ---- water and fire ----

	public boolean m_20069_() { // isInWater
		return this.f_19798_;
	}

	public boolean m_20070_() { // isInWaterOrRain
		return this.m_20069_();
	}

	public boolean m_20071_() { // isInWaterRainOrBubble
		return this.m_20069_();
	}

	public boolean m_20072_() { // isInWaterOrBubble
		return this.m_20069_();
	}

	/** The stand-in has no lava fluid that entities are tracked in. */
	public boolean m_20077_() { // isInLava
		return false;
	}

	/** Touching water means a water fluid in a cell the box overlaps rises above the box's bottom. */
	protected boolean m_20073_() { // updateInWaterStateAndDoFluidPushing
		AABB box = this.m_20191_().m_82406_(0.001D);
		boolean touching = false;
		for (int x = (int) Math.floor(box.f_82288_); x < (int) Math.ceil(box.f_82291_) && !touching; x++) {
			for (int y = (int) Math.floor(box.f_82289_); y < (int) Math.ceil(box.f_82292_) && !touching; y++) {
				for (int z = (int) Math.floor(box.f_82290_); z < (int) Math.ceil(box.f_82293_) && !touching; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					FluidState fluid = this.f_19853_.m_6425_(pos);
					if (fluid.m_205070_(FluidTags.f_13131_) && (double) ((float) y + fluid.m_76155_(this.f_19853_, pos)) >= box.f_82289_)
						touching = true;
				}
			}
		}
		if (touching) {
			this.f_19789_ = 0.0F;
			this.m_20095_();
		}
		this.f_19798_ = touching;
		return touching;
	}

	/** Swimming is sprinting while in water and not riding. */
	public void m_5844_() { // updateSwimming
		this.m_20282_(this.m_20142_() && this.m_20069_() && !this.m_20159_());
	}

	public int m_6062_() { // getMaxAirSupply
		return 300;
	}

	public int m_20146_() { // getAirSupply
		return this.airSupply;
	}

	public void m_20301_(int air) { // setAirSupply
		this.airSupply = air;
	}

	/** The eye is under water when the water in the eye's block rises above the eye. */
	public boolean m_5842_() { // isUnderWater
		BlockPos eyePos = new BlockPos((int) Math.floor(this.m_20185_()), (int) Math.floor(this.m_20188_()), (int) Math.floor(this.m_20189_()));
		FluidState fluid = this.f_19853_.m_6425_(eyePos);
		return fluid.m_205070_(FluidTags.f_13131_) && (double) ((float) eyePos.m_123342_() + fluid.m_76155_(this.f_19853_, eyePos)) > this.m_20188_();
	}

	public int m_20094_() { // getRemainingFireTicks
		return this.f_19831_;
	}

	public void m_7311_(int ticks) { // setRemainingFireTicks
		this.f_19831_ = ticks;
	}

	public void m_20254_(int seconds) { // setSecondsOnFire
		int ticks = seconds * 20;
		if (this.f_19831_ < ticks)
			this.m_7311_(ticks);
	}

	public void m_20095_() { // clearFire
		this.m_7311_(0);
	}

	public boolean m_6060_() { // isOnFire
		return this.f_19831_ > 0;
	}

	public boolean m_5825_() { // fireImmune
		return this.m_6095_().m_20672_();
	}

	// ---- ticking ----

	public void m_8119_() { // tick
		this.m_6075_();
	}

	/** Rotation history, water state, swimming and burning, as the game's base tick does them. */
	public void m_6075_() { // baseTick
		if (this.m_20159_() && this.m_20202_().m_213877_())
			this.m_8127_();
		this.f_19867_ = this.f_19787_;
		this.f_19860_ = this.m_146909_();
		this.f_19859_ = this.m_146908_();
		this.m_20073_();
		this.m_5844_();
		if (!this.f_19853_.f_46443_ && this.f_19831_ > 0) {
			if (this.m_5825_()) {
				this.m_7311_(Math.max(0, this.f_19831_ - 4));
			} else {
				if (this.f_19831_ % 20 == 0)
					this.m_6469_(this.m_269291_().m_269549_(), 1.0F);
				this.m_7311_(this.f_19831_ - 1);
			}
		}
		this.m_20115_(FLAG_ONFIRE, this.f_19831_ > 0);
		this.f_19803_ = false;
	}

	// ---- damage and removal ----

	public boolean m_6673_(DamageSource source) { // isInvulnerableTo
		return this.m_213877_() || this.f_19840_ && !source.m_269533_(DamageTypeTags.f_268738_);
	}

	/** Teams are not modelled by the stand-in, so no two entities are allied. */
	public boolean m_7307_(Entity other) { // isAlliedTo
		return false;
	}

	public boolean m_20365_(Entity other) { // isPassengerOfSameVehicle
		return this.m_20201_() == other.m_20201_();
	}

	/** A plain entity only marks itself hurt; living entities override this with health. */
	public boolean m_6469_(DamageSource source, float amount) { // hurt
		if (this.m_6673_(source))
			return false;
		this.m_5834_();
		return false;
	}

	protected void m_5834_() { // markHurt
		this.f_19864_ = true;
	}

	public boolean m_6084_() { // isAlive
		return !this.m_213877_();
	}

	public final boolean m_213877_() { // isRemoved
		return this.f_146795_ != null;
	}

	@Nullable
	public Entity.RemovalReason m_146911_() { // getRemovalReason
		return this.f_146795_;
	}

	public void m_142687_(Entity.RemovalReason reason) { // remove
		if (this.f_146795_ == null)
			this.f_146795_ = reason;
		if (this.f_146795_.m_146965_())
			this.m_8127_();
		for (Entity passenger : List.copyOf(this.f_19823_))
			passenger.m_8127_();
		this.capabilitiesValid = false; // Forge: a removed entity's capabilities are invalidated (revive brings them back)
	}

	public final void m_146870_() { // discard
		this.m_142687_(Entity.RemovalReason.DISCARDED);
	}

	public void m_6074_() { // kill
		this.m_142687_(Entity.RemovalReason.KILLED);
	}

	/** Lets a removed entity (e.g. a respawned player's copy) be used again. */
	protected void m_146912_() { // unsetRemoved
		this.f_146795_ = null;
	}

	// ---- riding ----

	public final List<Entity> m_20197_() { // getPassengers
		return this.f_19823_;
	}

	@Nullable
	public Entity m_20202_() { // getVehicle
		return this.f_19824_;
	}

	public boolean m_20159_() { // isPassenger
		return this.m_20202_() != null;
	}

	public boolean m_20160_() { // isVehicle
		return !this.f_19823_.isEmpty();
	}

	public boolean m_20363_(Entity passenger) { // hasPassenger
		return this.f_19823_.contains(passenger);
	}

	public Entity m_20201_() { // getRootVehicle
		Entity root = this;
		while (root.m_20159_())
			root = root.m_20202_();
		return root;
	}

	public boolean m_20329_(Entity vehicle) { // startRiding
		return this.m_7998_(vehicle, false);
	}

	/** Boards the vehicle (leaving any other one); refused for itself, its own passengers, or the one it rides. */
	public boolean m_7998_(Entity vehicle, boolean force) { // startRiding
		if (vehicle == this.f_19824_ || vehicle == this)
			return false;
		for (Entity up = vehicle.f_19824_; up != null; up = up.f_19824_) {
			if (up == this)
				return false;
		}
		if (!force && this.m_6144_())
			return false;
		if (this.m_20159_())
			this.m_8127_();
		this.m_20124_(Pose.STANDING);
		this.f_19824_ = vehicle;
		List<Entity> passengers = new ArrayList<>(vehicle.f_19823_);
		passengers.add(this);
		vehicle.f_19823_ = List.copyOf(passengers);
		vehicle.m_7332_(this);
		return true;
	}

	/** A passenger's tick: no motion of its own, the normal tick, then the vehicle places it. */
	public void m_6083_() { // rideTick
		this.m_20256_(Vec3.f_82478_);
		this.m_8119_();
		if (this.m_20159_())
			this.m_20202_().m_7332_(this);
	}

	public void m_8127_() { // stopRiding
		this.m_6038_();
	}

	public void m_6038_() { // removeVehicle
		if (this.f_19824_ != null) {
			Entity vehicle = this.f_19824_;
			this.f_19824_ = null;
			List<Entity> passengers = new ArrayList<>(vehicle.f_19823_);
			passengers.remove(this);
			vehicle.f_19823_ = List.copyOf(passengers);
		}
	}

	public void m_20153_() { // ejectPassengers
		for (Entity passenger : List.copyOf(this.f_19823_))
			passenger.m_8127_();
	}

	/** Places a passenger on top of this entity. */
	public void m_7332_(Entity passenger) { // positionRider
		if (this.m_20363_(passenger))
			passenger.m_6034_(this.m_20185_(), this.m_20186_() + this.m_6048_() + passenger.m_6049_(), this.m_20189_());
	}

	public double m_6048_() { // getPassengersRidingOffset
		return (double) this.f_19815_.f_20378_ * 0.75D;
	}

	public double m_6049_() { // getMyRidingOffset
		return 0.0D;
	}

	/** Forge: whether a rider of this entity is drawn sitting. */
	public boolean shouldRiderSit() {
		return true;
	}

	// ---- equipment hook (living entities hold items) ----

	public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
	}

	// ---- Forge ----

	/** Forge: NBT the entity keeps for mods, saved with it. */
	public CompoundTag getPersistentData() {
		if (this.persistentData == null)
			this.persistentData = new CompoundTag();
		return this.persistentData;
	}

	/**
	 * Forge: whether the entity is in a fluid type (with its height) the predicate accepts. The stand-in
	 * tracks only water, through isInWater, and no Forge fluid types, so none is found.
	 */
	public boolean isInFluidType(BiPredicate<FluidType, Double> predicate) {
		return false;
	}

	/** Forge: whether the fluid type puts the entity's fire out; the stand-in has no such fluid types. */
	public boolean canFluidExtinguish(FluidType type) {
		return false;
	}

	/** Forge: brings a removed entity back (e.g. the original player on respawn), its capabilities readable again. */
	public void revive() {
		this.m_146912_();
		this.capabilitiesValid = true;
	}

	public boolean isAddedToWorld() {
		return this.isAddedToWorld;
	}

	public void onAddedToWorld() {
		this.isAddedToWorld = true;
	}

	public void onRemovedFromWorld() {
		this.isAddedToWorld = false;
	}

	/**
	 * Forge: posts AttachCapabilitiesEvent for this entity on the FORGE bus and keeps the providers the
	 * listeners added (done once, from the constructor, as Forge's Entity does).
	 */
	protected final void gatherCapabilities() {
		this.capabilityProviders.clear();
		AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
		MinecraftForge.EVENT_BUS.post(event);
		Map<ResourceLocation, ICapabilityProvider> attached = event.getCapabilities();
		this.capabilityProviders.addAll(attached.values());
		this.capabilitiesByName.clear();
		this.capabilitiesByName.putAll(attached);
	}

	/** Forge: the first attached provider that has the capability answers. */
	public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
		if (!this.capabilitiesValid)
			return LazyOptional.empty();
		for (ICapabilityProvider provider : this.capabilityProviders) {
			LazyOptional<T> answer = provider.getCapability(capability, side);
			if (answer.isPresent())
				return answer;
		}
		return LazyOptional.empty();
	}

	public <T> LazyOptional<T> getCapability(Capability<T> capability) {
		return this.getCapability(capability, null);
	}

	/**
	 * Saves the entity; the stand-in writes only what Forge adds to the game's save: the serializable capabilities by
	 * name under "ForgeCaps".
	 */
	@SuppressWarnings("unchecked")
	public CompoundTag m_20240_(CompoundTag tag) { // saveWithoutId
		CompoundTag caps = new CompoundTag();
		for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : this.capabilitiesByName.entrySet()) {
			if (entry.getValue() instanceof net.minecraftforge.common.util.INBTSerializable<?> serializable)
				caps.m_128365_(entry.getKey().toString(), ((net.minecraftforge.common.util.INBTSerializable<net.minecraft.nbt.Tag>) serializable).serializeNBT());
		}
		tag.m_128365_("ForgeCaps", caps);
		return tag;
	}

	/** Loads what m_20240_ saved: each serializable capability reads its entry in "ForgeCaps". */
	@SuppressWarnings("unchecked")
	public void m_20258_(CompoundTag tag) { // load
		CompoundTag caps = tag.m_128469_("ForgeCaps");
		for (Map.Entry<ResourceLocation, ICapabilityProvider> entry : this.capabilitiesByName.entrySet()) {
			net.minecraft.nbt.Tag saved = caps.m_128423_(entry.getKey().toString());
			if (saved != null && entry.getValue() instanceof net.minecraftforge.common.util.INBTSerializable<?> serializable)
				((net.minecraftforge.common.util.INBTSerializable<net.minecraft.nbt.Tag>) serializable).deserializeNBT(saved);
		}
	}

	public static enum RemovalReason {
		KILLED(true, false),
		DISCARDED(true, false),
		UNLOADED_TO_CHUNK(false, true),
		UNLOADED_WITH_PLAYER(false, false),
		CHANGED_DIMENSION(false, false);

		private final boolean f_146956_; // destroy
		private final boolean f_146957_; // save

		private RemovalReason(boolean destroy, boolean save) {
			this.f_146956_ = destroy;
			this.f_146957_ = save;
		}

		public boolean m_146965_() { // shouldDestroy
			return this.f_146956_;
		}

		public boolean m_146966_() { // shouldSave
			return this.f_146957_;
		}
	}
}
