/*
 * For arrows that ProjectileTemporalHooks.shouldSlow selects, replaces AbstractArrow's tick with
 * an inline arrow tick in which the per-tick step, the drag and the gravity pass through the
 * hooks' scaling functions. Arrows that are not selected run the vanilla tick unchanged. The
 * replacement reads and writes the shadowed arrow fields directly, calls the shadowed entity-hit
 * search and water drag methods, and uses helper methods for falling out of a block and for
 * smoothing rotation. Position advances by the scaled step, while the stored velocity is changed
 * only by scaled drag and gravity, so the step scaling never shrinks the stored velocity.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractArrow.class)
public abstract class AbstractArrowTemporalMixin extends Projectile {
	@Shadow
	private BlockState f_36696_;
	@Shadow
	private int f_36697_;
	@Shadow
	protected boolean f_36703_;
	@Shadow
	protected int f_36704_;
	@Shadow
	public int f_36706_;

	@Shadow
	public abstract boolean m_36797_();

	@Shadow
	protected abstract float m_6882_();

	@Shadow
	protected abstract void m_6901_();

	@Shadow
	protected abstract EntityHitResult m_6351_(Vec3 from, Vec3 to);

	protected AbstractArrowTemporalMixin(EntityType<? extends Projectile> entityType, Level level) {
		super(entityType, level);
	}

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void cybercraft$runTemporalArrowTick(CallbackInfo ci) {
		AbstractArrow arrow = (AbstractArrow) (Object) this;
		// Arrows that are not slowed return here and the vanilla tick runs. Once the tick is
		// cancelled below, none of the vanilla body runs, so this method must do all of its work.
		if (!ProjectileTemporalHooks.shouldSlow(arrow)) {
			return;
		}
		ci.cancel();

		/* Runs the base projectile tick, then a copy of the arrow tick with step, drag and gravity
		 * scaled by the temporal hooks. */
		super.m_8119_();
		// noPhysics is read once and decides block collision, impact handling, gravity and yaw
		// direction for the whole tick.
		boolean noPhysics = this.m_36797_();
		Vec3 movement = this.m_20184_();
		// temporalMovement is the distance the arrow moves this tick. movement keeps the full
		// velocity, so the step scaling never reduces the stored velocity.
		Vec3 temporalMovement = ProjectileTemporalHooks.scaleStep(this, movement);

		// When both previous rotations are zero, the arrow is aimed along its scaled step, and the
		// previous rotation is set to match so that smoothing starts from that angle.
		if (this.f_19860_ == 0.0F && this.f_19859_ == 0.0F) {
			double horizontal = temporalMovement.m_165924_();
			this.m_146922_((float) (Math.atan2(temporalMovement.f_82479_, temporalMovement.f_82481_) * 180.0D / Math.PI));
			this.m_146926_((float) (Math.atan2(temporalMovement.f_82480_, horizontal) * 180.0D / Math.PI));
			this.f_19859_ = this.m_146908_();
			this.f_19860_ = this.m_146909_();
		}

		// The arrow is marked as lodged when its position lies inside any box of the collision
		// shape of the block it occupies. Air blocks and noPhysics arrows skip this test.
		BlockPos blockPos = this.m_20183_();
		BlockState blockState = this.m_9236_().m_8055_(blockPos);
		if (!blockState.m_60795_() && !noPhysics) {
			VoxelShape blockShape = blockState.m_60812_(this.m_9236_(), blockPos);
			if (!blockShape.m_83281_()) {
				Vec3 position = this.m_20182_();
				for (AABB shapeBox : blockShape.m_83299_()) {
					if (shapeBox.m_82338_(blockPos).m_82390_(position)) {
						this.f_36703_ = true;
						break;
					}
				}
			}
		}

		// The decrement stops at zero, so this counter never goes negative.
		if (this.f_36706_ > 0) {
			this.f_36706_--;
		}

		// If any of the three conditions holds, m_20095_ is called. The fluid test asks each fluid
		// the arrow is in whether that fluid can extinguish this entity.
		if (this.m_20070_() || blockState.m_60713_(Blocks.f_152499_)
				|| this.isInFluidType((fluidType, fluidHeight) -> this.canFluidExtinguish(fluidType))) {
			this.m_20095_();
		}

		// Lodged branch: if the remembered block state differs from the current one and
		// cybercraft$shouldFall agrees, the arrow starts falling; otherwise the server calls
		// m_6901_. f_36704_ counts up while the arrow is lodged and resets to zero while it is in
		// flight.
		if (this.f_36703_ && !noPhysics) {
			if (this.f_36696_ != blockState && this.cybercraft$shouldFall()) {
				this.cybercraft$startFalling();
			} else if (!this.m_9236_().f_46443_) {
				this.m_6901_();
			}

			this.f_36704_++;
		} else {
			this.f_36704_ = 0;
			// Flight branch: a ray trace against block colliders runs along the scaled step, and
			// the segment is cut short at any block hit, so the entity search stops at the wall.
			Vec3 from = this.m_20182_();
			Vec3 to = from.m_82549_(temporalMovement);
			HitResult hitResult = this.m_9236_()
					.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (hitResult.m_6662_() != HitResult.Type.MISS) {
				to = hitResult.m_82450_();
			}

			// Each pass searches for entities between from and to, so a piercing arrow can hit
			// several of them along one segment. The loop ends when nothing is hit, when the arrow
			// is removed, or when m_36796_() is zero or less.
			while (!this.m_213877_()) {
				EntityHitResult entityHitResult = this.m_6351_(from, to);
				if (entityHitResult != null) {
					hitResult = entityHitResult;
				}

				if (hitResult != null && hitResult.m_6662_() == HitResult.Type.ENTITY) {
					Entity hitEntity = ((EntityHitResult) hitResult).m_82443_();
					Entity owner = this.m_19749_();
					// If a player-fired arrow hits a player and m_7099_ on the owner returns false
					// for that player, both results are cleared, so the loop ends with no impact.
					if (hitEntity instanceof Player hitPlayer && owner instanceof Player ownerPlayer
							&& !ownerPlayer.m_7099_(hitPlayer)) {
						hitResult = null;
						entityHitResult = null;
					}
				}

				if (hitResult != null && hitResult.m_6662_() != HitResult.Type.MISS && !noPhysics) {
					// A null result from Forge handles a block hit at once and leaves the loop,
					// and turns an entity hit into SKIP_ENTITY.
					ProjectileImpactEvent.ImpactResult impactResult =
							ForgeEventFactory.onProjectileImpactResultNullable(this, hitResult);
					if (impactResult == null) {
						if (hitResult.m_6662_() != HitResult.Type.ENTITY) {
							this.m_6532_(hitResult);
							this.f_19812_ = true;
							break;
						} else {
							impactResult = ProjectileImpactEvent.ImpactResult.SKIP_ENTITY;
						}
					}

					// STOP_AT_CURRENT_NO_DAMAGE discards the arrow without handling the hit.
					// STOP_AT_CURRENT first passes 0 to m_36767_. SKIP_ENTITY handles only
					// non-entity hits and clears the entity result, which ends the loop.
					switch (impactResult) {
						case STOP_AT_CURRENT_NO_DAMAGE -> {
							this.m_146870_();
							entityHitResult = null;
						}
						case STOP_AT_CURRENT -> {
							arrow.m_36767_((byte) 0);
							this.m_6532_(hitResult);
							this.f_19812_ = true;
						}
						case DEFAULT -> {
							this.m_6532_(hitResult);
							this.f_19812_ = true;
						}
						case SKIP_ENTITY -> {
							if (hitResult.m_6662_() != HitResult.Type.ENTITY) {
								this.m_6532_(hitResult);
								this.f_19812_ = true;
							}
							entityHitResult = null;
						}
					}
				}

				if (entityHitResult == null || arrow.m_36796_() <= 0) {
					break;
				}

				// The earlier hit is cleared, so the next pass reacts only to a further entity
				// hit.
				hitResult = null;
			}

			// An impact handler may have removed the arrow, so the method stops here before moving
			// it.
			if (this.m_213877_()) {
				return;
			}

			// Velocity is read again because impact handling may have changed it, but the arrow
			// still moves by the scaled step captured earlier.
			movement = this.m_20184_();
			double movementX = temporalMovement.f_82479_;
			double movementY = temporalMovement.f_82480_;
			double movementZ = temporalMovement.f_82481_;
			// The four particles are spaced along the scaled step, so a slowed arrow leaves a
			// tighter trail.
			if (arrow.m_36792_()) {
				for (int i = 0; i < 4; i++) {
					this.m_9236_().m_7106_(ParticleTypes.f_123797_,
							this.m_20185_() + movementX * i / 4.0D,
							this.m_20186_() + movementY * i / 4.0D,
							this.m_20189_() + movementZ * i / 4.0D,
							-movementX, -movementY + 0.2D, -movementZ);
				}
			}

			double posX = this.m_20185_() + movementX;
			double posY = this.m_20186_() + movementY;
			double posZ = this.m_20189_() + movementZ;
			double horizontal = temporalMovement.m_165924_();
			// A noPhysics arrow faces against its travel, so its yaw uses the negated step.
			if (noPhysics) {
				this.m_146922_((float) (Math.atan2(-movementX, -movementZ) * 180.0D / Math.PI));
			} else {
				this.m_146922_((float) (Math.atan2(movementX, movementZ) * 180.0D / Math.PI));
			}

			this.m_146926_((float) (Math.atan2(movementY, horizontal) * 180.0D / Math.PI));
			// Rotation moves only 20% of the way from the previous angle toward the new angle.
			this.m_146926_(cybercraft$lerpRotation(this.f_19860_, this.m_146909_()));
			this.m_146922_(cybercraft$lerpRotation(this.f_19859_, this.m_146908_()));
			// 0.99 is the drag used outside water. In water, m_6882_ supplies the value instead,
			// and four particles trail behind the new position.
			double drag = 0.99D;
			if (this.m_20069_()) {
				for (int i = 0; i < 4; i++) {
					this.m_9236_().m_7106_(ParticleTypes.f_123795_,
							posX - movementX * 0.25D, posY - movementY * 0.25D, posZ - movementZ * 0.25D,
							movementX, movementY, movementZ);
				}

				drag = this.m_6882_();
			}

			// The scaled drag and gravity are applied to the full velocity, not to the scaled
			// step.
			drag = ProjectileTemporalHooks.scaleDrag(this, drag);
			movement = movement.m_82490_(drag);
			// The gravity of 0.05 per tick is skipped when m_20068_() is true or when noPhysics is
			// set.
			if (!this.m_20068_() && !noPhysics) {
				double gravity = ProjectileTemporalHooks.scaleGravity(this, 0.05D);
				movement = movement.m_82520_(0.0D, -gravity, 0.0D);
			}

			this.m_20256_(movement);
			this.m_6034_(posX, posY, posZ);
			this.m_20101_();
		}
	}

	@Unique
	private boolean cybercraft$shouldFall() {
		// True only while the arrow is lodged and the level returns true from m_45772_ for a point
		// box inflated by 0.06 around the arrow.
		return this.f_36703_ && this.m_9236_().m_45772_(new AABB(this.m_20182_(), this.m_20182_()).m_82400_(0.06D));
	}

	@Unique
	private void cybercraft$startFalling() {
		// Clears the lodged flag, multiplies each velocity component by its own random factor of
		// 0.2 times m_188501_(), and resets f_36697_ to 0.
		this.f_36703_ = false;
		Vec3 movement = this.m_20184_();
		this.m_20256_(movement.m_82542_(this.f_19796_.m_188501_() * 0.2F, this.f_19796_.m_188501_() * 0.2F, this.f_19796_.m_188501_() * 0.2F));
		this.f_36697_ = 0;
	}

	@Unique
	private static float cybercraft$lerpRotation(float oldRotation, float newRotation) {
		// Shifts the old angle by whole turns until the difference lies in [-180, 180), then moves
		// 20% of the way. For example, old 170 and new -170 give old -190, a difference of 20, and
		// a result of -186.
		while (newRotation - oldRotation < -180.0F) {
			oldRotation -= 360.0F;
		}

		while (newRotation - oldRotation >= 180.0F) {
			oldRotation += 360.0F;
		}

		return oldRotation + 0.2F * (newRotation - oldRotation);
	}
}
