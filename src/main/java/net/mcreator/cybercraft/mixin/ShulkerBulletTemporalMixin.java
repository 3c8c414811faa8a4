/*
 * Shortens how far a shulker bullet moves in one tick while ProjectileTemporalHooks.shouldSlow
 * holds for it. The head injection records the slow decision and the starting coordinates. The
 * tail injection measures how far the unchanged vanilla tick moved the bullet, then puts it at
 * start plus that displacement times getScale. The cybercraft$slowThisTick flag carries the
 * decision from the head to the tail of the same tick.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.projectile.ShulkerBullet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShulkerBullet.class)
public abstract class ShulkerBulletTemporalMixin {
    @Unique private double cybercraft$startX;
    @Unique private double cybercraft$startY;
    @Unique private double cybercraft$startZ;
    @Unique private boolean cybercraft$slowThisTick;

    @Inject(method = "tick", at = @At("HEAD"))
    private void cybercraft$captureStartPosition(CallbackInfo ci) {
        ShulkerBullet bullet = (ShulkerBullet) (Object) this;
        this.cybercraft$slowThisTick = ProjectileTemporalHooks.shouldSlow(bullet);
        if (!this.cybercraft$slowThisTick) {
            return;
        }

        this.cybercraft$startX = bullet.m_20185_();
        this.cybercraft$startY = bullet.m_20186_();
        this.cybercraft$startZ = bullet.m_20189_();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void cybercraft$scaleActualMovement(CallbackInfo ci) {
        if (!this.cybercraft$slowThisTick) {
            return;
        }

        // The flag is cleared before any early return, so the next tick relies only on its own
        // head decision.
        this.cybercraft$slowThisTick = false;
        ShulkerBullet bullet = (ShulkerBullet) (Object) this;
        // A bullet removed during this tick, according to m_213877_(), is left where vanilla put
        // it.
        if (bullet.m_213877_()) {
            return;
        }

        double scale = ProjectileTemporalHooks.getScale(bullet);
        double vanillaMoveX = bullet.m_20185_() - this.cybercraft$startX;
        double vanillaMoveY = bullet.m_20186_() - this.cybercraft$startY;
        double vanillaMoveZ = bullet.m_20189_() - this.cybercraft$startZ;
        // Only the position is scaled; velocity is not touched here. For example, a start x of 10
        // and a vanilla x of 11 with a scale of 0.2 gives a new x of 10.2.
        bullet.m_6034_(
                this.cybercraft$startX + vanillaMoveX * scale,
                this.cybercraft$startY + vanillaMoveY * scale,
                this.cybercraft$startZ + vanillaMoveZ * scale
        );
    }
}
