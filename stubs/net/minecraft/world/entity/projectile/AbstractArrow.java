// Stand-in for Minecraft 1.20.1's AbstractArrow (not the real game): an arrow's crit flag and pierce level, its flight (hits on the way, drag, gravity) and sticking in the block it hits.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
	private boolean critArrow;
	private byte pierceLevel;
	private boolean noPhysics;
	private int f_36697_; // life
	@Nullable
	private BlockState f_36696_; // lastState
	protected boolean f_36703_; // inGround
	protected int f_36704_; // inGroundTime
	public int f_36706_; // shakeTime

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	public void m_36762_(boolean critArrow) { // setCritArrow
		this.critArrow = critArrow;
	}

	public boolean m_36792_() { // isCritArrow
		return this.critArrow;
	}

	public void m_36767_(byte pierceLevel) { // setPierceLevel
		this.pierceLevel = pierceLevel;
	}

	public byte m_36796_() { // getPierceLevel
		return this.pierceLevel;
	}

	public boolean m_36797_() { // isNoPhysics
		return this.noPhysics;
	}

	/** The item a player picking the arrow up gets. */
	protected abstract ItemStack m_7941_(); // getPickupItem

	/** Drag per tick in water. */
	protected float m_6882_() { // getWaterInertia
		return 0.6F;
	}

	/** A stuck arrow is gone after 1200 ticks. */
	protected void m_6901_() { // tickDespawn
		if (++this.f_36697_ >= 1200)
			this.m_146870_();
	}

	@Nullable
	protected EntityHitResult m_6351_(Vec3 from, Vec3 to) { // findHitEntity
		return ProjectileUtil.m_37304_(this.m_9236_(), this, from, to, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D), this::m_5603_);
	}

	/** Stuck: counts down to despawning. In flight: hits what lies on its step, moves by its motion, then drag 0.99 (in water the water inertia) and gravity 0.05. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (this.f_36706_ > 0)
			this.f_36706_--;
		if (this.f_36703_ && !this.noPhysics) {
			if (!this.m_9236_().f_46443_)
				this.m_6901_();
			this.f_36704_++;
			return;
		}
		this.f_36704_ = 0;
		Vec3 from = this.m_20182_();
		Vec3 to = from.m_82549_(this.m_20184_());
		HitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.m_6662_() != HitResult.Type.MISS)
			to = hit.m_82450_();
		EntityHitResult entityHit = this.m_6351_(from, to);
		if (entityHit != null)
			hit = entityHit;
		if (hit.m_6662_() != HitResult.Type.MISS && !this.noPhysics && !ForgeEventFactory.onProjectileImpact(this, hit)) {
			this.m_6532_(hit);
			this.f_19812_ = true;
		}
		if (this.m_213877_() || this.f_36703_)
			return;
		Vec3 motion = this.m_20184_();
		Vec3 next = this.m_20182_().m_82549_(motion);
		double drag = this.m_20069_() ? this.m_6882_() : 0.99D;
		motion = motion.m_82490_(drag);
		if (!this.m_20068_() && !this.noPhysics)
			motion = motion.m_82520_(0.0D, -0.05D, 0.0D);
		this.m_20256_(motion);
		this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
		this.m_20101_();
	}

	/** Sticks where it hit: stops there, remembers the block and shakes. */
	@Override
	protected void m_8060_(BlockHitResult result) { // onHitBlock
		this.f_36696_ = this.m_9236_().m_8055_(result.m_82425_());
		super.m_8060_(result);
		Vec3 at = result.m_82450_();
		this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
		this.m_20256_(Vec3.f_82478_);
		this.f_36703_ = true;
		this.f_36706_ = 7;
		this.m_36762_(false);
	}
}
