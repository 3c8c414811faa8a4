/*
 * Blocks jumping for entities that ComboStunRuntime reports as stunned. On the server, each
 * LivingJumpEvent for a stunned entity has its upward speed cleared while horizontal speed is
 * kept, and m_6862_(false) is called.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "reaperdork",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class StunnedJumpLockRuntime {
    private StunnedJumpLockRuntime() {
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        /*
         * 眩晕中的实体跳跃时，去掉向上的速度并取消跳跃状态。
         */
        if (ComboStunRuntime.isStunned(entity)) {
            Vec3 velocity = entity.m_20184_();

            // Only upward speed is cleared, so a stunned entity that is already falling keeps its
            // downward speed.
            if (velocity.f_82480_ > 0.0D) {
                entity.m_20334_(velocity.f_82479_, 0.0D, velocity.f_82481_);
            }

            entity.m_6862_(false);
        }
    }
}
