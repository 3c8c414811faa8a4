/*
 * Tests whether a living entity's box is in water or passed through it. touchesWater checks the
 * current state and box. crossedWater also sweeps the previous box toward the current one in steps
 * no longer than 0.25, except for very large moves.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class WallImpactWaterGuard {
    private WallImpactWaterGuard() {}

    public static boolean touchesWater(LivingEntity target) {
        return target != null && (target.m_20072_() || boxTouchesWater(target.m_9236_(), target.m_20191_()));
    }

    public static boolean crossedWater(LivingEntity target, AABB previousBox) {
        if (touchesWater(target)) return true;
        if (previousBox == null) return false;
        Vec3 centerDelta = target.m_20191_().m_82399_().m_82546_(previousBox.m_82399_());
        // Very large jumps only check the previous box instead of sweeping the whole path.
        if (centerDelta.m_82556_() > 64.0D) return boxTouchesWater(target.m_9236_(), previousBox);
        // A move of length 1.0 gives 4 samples and alpha values 0, 0.25, 0.5, 0.75 and 1, so 5
        // boxes are checked. A zero move gives 1 sample, checking the previous box twice.
        int samples = Math.max(1, (int) Math.ceil(centerDelta.m_82553_() / 0.25D));
        for (int i = 0; i <= samples; ++i) {
            double alpha = (double) i / (double) samples;
            AABB sampled = previousBox.m_82383_(centerDelta.m_82490_(alpha));
            if (boxTouchesWater(target.m_9236_(), sampled)) return true;
        }
        return false;
    }

    private static boolean boxTouchesWater(Level level, AABB box) {
        // Grown by 0.001 so a box resting exactly on a block face still includes that block.
        AABB eps = box.m_82406_(0.001D);
        BlockPos min = BlockPos.m_274561_(eps.f_82288_, eps.f_82289_, eps.f_82290_);
        BlockPos max = BlockPos.m_274561_(eps.f_82291_, eps.f_82292_, eps.f_82293_);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            FluidState fluid = level.m_6425_(pos);
            if (!fluid.m_205070_(FluidTags.f_13131_)) continue;
            // top is the block's y plus m_76155_ for that fluid. The box must reach below top and
            // above the block's base, so a fluid height of 0.5 at y = 64 needs a box bottom below
            // 64.5.
            double top = pos.m_123342_() + fluid.m_76155_(level, pos);
            if (eps.f_82289_ < top && eps.f_82292_ > pos.m_123342_()) return true;
        }
        return false;
    }
}
