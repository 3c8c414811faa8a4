/*
 * Replaces the whole tick of a throwable projectile while ProjectileTemporalHooks.shouldSlow
 * holds; unslowed projectiles run vanilla code untouched. The head injection cancels the vanilla
 * body and calls the Projectile superclass tick. It then traces the scaled step for block and
 * entity hits, keeps the nearer one, treats two block types as portals, and consults the Forge
 * impact event before calling the hit handler. A projectile that survives turns to face the step,
 * moves by it, and stores a velocity changed by scaled drag and scaled gravity.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrowableProjectile.class)
public abstract class ThrowableTemporalMixin extends Projectile {
    /**
     * Exists only so the mixin class compiles against Projectile's constructor.
     */
    protected ThrowableTemporalMixin(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * The value of m_7139_ is passed to scaleGravity below as the unscaled gravity for the tick.
     */
    @Shadow
    protected abstract float m_7139_();

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void cybercraft$temporalTick(CallbackInfo ci) {
        ThrowableProjectile projectile = (ThrowableProjectile) (Object) this;
        if (!ProjectileTemporalHooks.shouldSlow(projectile)) {
            return;
        }

        // Cancelling first and then calling super.m_8119_() keeps the Projectile-level tick but
        // skips the rest of ThrowableProjectile's tick body, which the code below replaces.
        ci.cancel();
        super.m_8119_();

        Vec3 velocity = this.m_20184_();
        // The block trace, the entity search and the final move all use this one scaled vector, so
        // collision checks cover exactly the distance the projectile travels.
        Vec3 scaledStep = ProjectileTemporalHooks.scaleStep(this, velocity);
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(scaledStep);

        BlockHitResult blockHit = this.m_9236_().m_45547_(
                new ClipContext(
                        start,
                        end,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                )
        );

        HitResult closestHit = blockHit;
        // The entity search box is the projectile box extended along the step and then grown by
        // 1.0; candidates must pass m_5603_.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                this.m_9236_(),
                this,
                start,
                end,
                this.m_20191_().m_82369_(scaledStep).m_82400_(1.0D),
                candidate -> this.m_5603_(candidate)
        );
        if (entityHit != null) {
            // A missed block trace counts as Double.MAX_VALUE away, so any entity hit wins.
            // Otherwise the entity wins only when it is strictly nearer, so a tie goes to the
            // block.
            double blockDistance = blockHit.m_6662_() == HitResult.Type.MISS
                    ? Double.MAX_VALUE
                    : start.m_82557_(blockHit.m_82450_());
            double entityDistance = start.m_82557_(entityHit.m_82450_());
            if (entityDistance < blockDistance) {
                closestHit = entityHit;
            }
        }

        boolean portalHandled = false;
        // Hitting f_50142_ calls m_20221_ with the position. Hitting f_50446_ runs the gateway
        // teleport only when the block entity is a gateway and m_59940_ allows it. Both cases mark
        // the hit as handled, so neither the impact event nor m_6532_ runs for them.
        if (closestHit.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockResult = (BlockHitResult) closestHit;
            BlockPos blockPos = blockResult.m_82425_();
            BlockState blockState = this.m_9236_().m_8055_(blockPos);
            if (blockState.m_60713_(Blocks.f_50142_)) {
                this.m_20221_(blockPos);
                portalHandled = true;
            } else if (blockState.m_60713_(Blocks.f_50446_)) {
                BlockEntity blockEntity = this.m_9236_().m_7702_(blockPos);
                if (blockEntity instanceof TheEndGatewayBlockEntity gateway && TheEndGatewayBlockEntity.m_59940_(this)) {
                    TheEndGatewayBlockEntity.m_155828_(this.m_9236_(), blockPos, blockState, this, gateway);
                }
                portalHandled = true;
            }
        }

        // The Forge event is asked only about real hits. A true result from onProjectileImpact
        // skips m_6532_.
        if (closestHit.m_6662_() != HitResult.Type.MISS && !portalHandled && !ForgeEventFactory.onProjectileImpact(this, closestHit)) {
            this.m_6532_(closestHit);
        }

        // Hit handling can remove the projectile; a removed one is not turned, moved or slowed
        // further.
        if (this.m_213877_()) {
            return;
        }

        this.m_20101_();

        double horizontalDistance = scaledStep.m_165924_();
        // Pitch is the atan2 of the vertical step over the horizontal length, and yaw is the atan2
        // of x over z. Both are converted to degrees and passed to m_37273_ with the previous
        // angles.
        this.m_146926_(m_37273_(this.f_19860_, (float) (Math.atan2(scaledStep.f_82480_, horizontalDistance) * 180.0D / Math.PI)));
        this.m_146922_(m_37273_(this.f_19859_, (float) (Math.atan2(scaledStep.f_82479_, scaledStep.f_82481_) * 180.0D / Math.PI)));

        // The next position comes from the step before drag is applied. Water particles are drawn
        // a quarter step behind it.
        double nextX = this.m_20185_() + scaledStep.f_82479_;
        double nextY = this.m_20186_() + scaledStep.f_82480_;
        double nextZ = this.m_20189_() + scaledStep.f_82481_;

        double normalDrag;
        if (this.m_20069_()) {
            for (int i = 0; i < 4; ++i) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123795_,
                        nextX - scaledStep.f_82479_ * 0.25D,
                        nextY - scaledStep.f_82480_ * 0.25D,
                        nextZ - scaledStep.f_82481_ * 0.25D,
                        scaledStep.f_82479_,
                        scaledStep.f_82480_,
                        scaledStep.f_82481_
                );
            }
            // The drag is 0.8 when m_20069_() is true and 0.99 otherwise; either value then goes
            // through scaleDrag.
            normalDrag = 0.8D;
        } else {
            normalDrag = 0.99D;
        }

        double temporalDrag = ProjectileTemporalHooks.scaleDrag(this, normalDrag);
        // Drag multiplies the unscaled velocity, not the step, so the stored velocity keeps its
        // full magnitude and the next tick scales it again. For example, if scaleStep halved it, a
        // velocity of 1.0 would move 0.5 this tick while about 1.0 times the drag is kept.
        Vec3 updatedVelocity = velocity.m_82490_(temporalDrag);
        // No gravity is added when m_20068_() is true.
        if (!this.m_20068_()) {
            double temporalGravity = ProjectileTemporalHooks.scaleGravity(this, this.m_7139_());
            updatedVelocity = updatedVelocity.m_82520_(0.0D, -temporalGravity, 0.0D);
        }

        this.m_20256_(updatedVelocity);
        this.m_6034_(nextX, nextY, nextZ);
    }
}
