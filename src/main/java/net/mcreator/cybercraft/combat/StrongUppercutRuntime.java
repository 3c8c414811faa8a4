/*
 * Runs a delayed uppercut finisher on the server. `schedule` stores a PendingUppercut keyed by the
 * target's UUID. `onLivingTick` then slides attacker and target together, lands the hit and
 * launch, and hands the target to an UppercutRecovery entry that `tickUppercutRecovery` checks
 * until the target lands or the entry expires. Both maps are static HashMaps keyed only by UUID
 * and shared by every level, so scheduling the same target again replaces its earlier entry.
 * `isAttackerBusy` scans the pending entries to report whether a player still has an uppercut
 * queued.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(
        modid = "reaperdork",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class StrongUppercutRuntime {
    /**
     * Ticks from scheduling to launch. The slide runs only while the current time is below
     * launchAt, that is for ages 0 to 9. Because the step is capped at SETUP_SLIDE_TICKS (8), ages
     * 8 and 9 both hold the full slide distance.
     */
    private static final int UPPERCUT_DELAY_TICKS = 10;
    private static final float DEFAULT_UPPERCUT_DAMAGE = 4.0F;
    private static final int SETUP_SLIDE_TICKS = 8;
    private static final double SETUP_SLIDE_DISTANCE = 0.90D;
    private static final double UPPERCUT_VERTICAL_VELOCITY = 0.88D;
    private static final int POST_UPPERCUT_DAZE_TICKS = 60;

    /**
     * 较重或体型较大的目标使用的上挑垂直速度。
     */
    private static final double HEAVY_UPPERCUT_VERTICAL_VELOCITY = 0.37D;

    /**
     * 上挑后的半空恢复：
     * 上挑后一段时间开始检查，若目标仍在空中且垂直速度几乎为零，
     * 则给一个向下的速度，直到落地或超时。
     */
    private static final int RECOVERY_CHECK_DELAY_TICKS = 24;
    /**
     * Entries expire 50 ticks after launch, so checks fall at 24, 28, and so on up to 48 ticks
     * after launch.
     */
    private static final int RECOVERY_LIFETIME_TICKS = RECOVERY_CHECK_DELAY_TICKS + 26;
    private static final int RECOVERY_RECHECK_INTERVAL_TICKS = 4;
    private static final double HEAVY_TARGET_MIN_WIDTH = 1.50D;
    private static final double HEAVY_TARGET_MIN_HEIGHT = 2.50D;
    /**
     * A vertical speed of this magnitude or less counts as hanging in the air.
     */
    private static final double RECOVERY_STUCK_Y_EPSILON = 0.035D;
    private static final double RECOVERY_DOWNWARD_NUDGE = -0.18D;

    /**
     * One entry per target UUID, so a target holds at most one pending uppercut. The attacker is
     * found only by scanning the values.
     */
    private static final Map<UUID, PendingUppercut> PENDING = new HashMap<>();
    private static final Map<UUID, UppercutRecovery> RECOVERING = new HashMap<>();

    private StrongUppercutRuntime() {
    }

    /**
     * Kept mutable so the check time can advance by RECOVERY_RECHECK_INTERVAL_TICKS on the same
     * object. expiresAt stays fixed from the launch tick.
     */
    private static final class UppercutRecovery {
        private final long expiresAt;
        private long nextCheckAt;

        private UppercutRecovery(long nextCheckAt, long expiresAt) {
            this.nextCheckAt = nextCheckAt;
            this.expiresAt = expiresAt;
        }

        private long nextCheckAt() {
            return this.nextCheckAt;
        }

        private long expiresAt() {
            return this.expiresAt;
        }

        private void setNextCheckAt(long nextCheckAt) {
            this.nextCheckAt = nextCheckAt;
        }
    }

    /**
     * Snapshot taken at schedule time. Slide goals are computed from these start positions plus a
     * growing offset, not from where the entities currently stand.
     */
    private record PendingUppercut(
            UUID attackerId,
            long scheduledAt,
            long launchAt,
            Vec3 attackerStartPosition,
            Vec3 targetStartPosition,
            Vec3 slideDirection,
            float uppercutDamage
    ) {
    }

    /**
     * 以默认伤害调度强攻击最终的上挑。
     */
    public static void schedule(ServerPlayer attacker, LivingEntity target, Vec3 committedDirection) {
        schedule(attacker, target, committedDirection, DEFAULT_UPPERCUT_DAMAGE);
    }

    /**
     * 调度强攻击最终的上挑：先滑步，延迟后上挑。
     *
     * @param uppercutDamage 上挑命中时造成的伤害值，负数按 0 处理。
     */
    public static void schedule(ServerPlayer attacker, LivingEntity target, Vec3 committedDirection, float uppercutDamage) {
        if (attacker == null || target == null) {
            return;
        }

        // Nothing is queued on the client side, or when either entity fails the m_6084_ check.
        if (!attacker.m_6084_() || !target.m_6084_() || target.m_9236_().f_46443_) {
            return;
        }

        long now = target.m_9236_().m_46467_();
        long launchAt = now + UPPERCUT_DELAY_TICKS;

        // The vertical part is dropped so the slide stays level. A direction with squared
        // horizontal length under 1e-6, such as straight up, falls back to a vector built from the
        // attacker's yaw.
        Vec3 horizontal = new Vec3(committedDirection.f_82479_, 0.0D, committedDirection.f_82481_);

        if (horizontal.m_82556_() < 1.0E-6D) {
            horizontal = Vec3.m_82498_(0.0F, attacker.m_146908_());
        }

        // Normalized so the slide covers exactly SETUP_SLIDE_DISTANCE along this direction.
        horizontal = horizontal.m_82541_();

        // 滑步开始前先为目标腾出前方空间。
        CombatTargetSpacingRuntime.ensureForwardSpace(attacker, target, horizontal);

        // Replaces any earlier pending entry for this target, restarting its slide from the
        // current positions and timing.
        PENDING.put(
                target.m_20148_(),
                new PendingUppercut(
                        attacker.m_20148_(),
                        now,
                        launchAt,
                        attacker.m_20182_(),
                        target.m_20182_(),
                        horizontal,
                        Math.max(0.0F, uppercutDamage)
                )
        );

        // Clears the target's motion at once so it does not drift before the first slide tick.
        // f_19864_ is set after every velocity change in this class.
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();

        if (target.m_9236_().f_46443_) {
            return;
        }

        // Recovery runs only when nothing is pending for this entity. A target that is scheduled
        // again pauses its recovery checks until the new launch replaces the entry.
        PendingUppercut pending = PENDING.get(target.m_20148_());

        if (pending == null) {
            // 没有待执行的上挑时，只处理上挑后的半空恢复。
            tickUppercutRecovery(target);
            return;
        }

        // A target that fails m_6084_ loses both its pending and recovery state.
        if (!target.m_6084_()) {
            PENDING.remove(target.m_20148_());
            RECOVERING.remove(target.m_20148_());
            return;
        }

        long now = target.m_9236_().m_46467_();

        if (now < pending.launchAt()) {
            /*
             * 滑步阶段：攻击者和目标一起沿方向滑动。
             * 每 tick 的步长递减（8, 7, ..., 1），按已完成的步数累计滑动距离。
             */
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                ServerPlayer attacker = serverLevel.m_7654_().m_6846_().m_11259_(pending.attackerId());

                // A missing attacker, or one that fails m_6084_, cancels the uppercut. Recovery
                // state is left untouched.
                if (attacker == null || !attacker.m_6084_()) {
                    PENDING.remove(target.m_20148_());
                    return;
                }

                long age = target.m_9236_().m_46467_() - pending.scheduledAt();
                int step = (int) Math.max(0L, Math.min(age, SETUP_SLIDE_TICKS));

                double totalSteps = SETUP_SLIDE_TICKS * (SETUP_SLIDE_TICKS + 1.0D) / 2.0D;
                // Arithmetic-series sum of the step sizes already used. totalSteps = 8*9/2 = 36.
                // At step 3, usedSteps = 3*(16-3+1)/2 = 21, so distance = 0.9*21/36 = 0.525. At
                // step 8, usedSteps is 36 and the distance reaches the full 0.9.
                double usedSteps = step * (2.0D * SETUP_SLIDE_TICKS - step + 1.0D) / 2.0D;
                double distance = SETUP_SLIDE_DISTANCE * usedSteps / totalSteps;

                Vec3 offset = pending.slideDirection().m_82490_(distance);
                Vec3 attackerGoal = pending.attackerStartPosition().m_82549_(offset);
                Vec3 targetGoal = pending.targetStartPosition().m_82549_(offset);

                attacker.m_20256_(Vec3.f_82478_);
                // Each tick moves by the gap between the goal and the current position. If a move
                // falls short, the next tick's goal is still measured from the start position, so
                // the gap is retried.
                attacker.m_6478_(MoverType.SELF, attackerGoal.m_82546_(attacker.m_20182_()));
                attacker.f_19864_ = true;

                target.m_20256_(Vec3.f_82478_);
                target.m_6478_(MoverType.SELF, targetGoal.m_82546_(target.m_20182_()));
                target.f_19864_ = true;
            }

            return;
        }

        // Removed before the attacker lookup, so a missing attacker at launch ends the uppercut
        // with no hit and no recovery entry.
        PENDING.remove(target.m_20148_());

        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        ServerPlayer attacker = serverLevel.m_7654_().m_6846_().m_11259_(pending.attackerId());

        if (attacker == null || !attacker.m_6084_()) {
            return;
        }

        /*
         * 上挑生效：忽略无敌时间造成伤害，
         * 再按目标是否较重选择垂直抛飞速度。
         */
        int previousInvulnerableTime = target.f_19802_;
        // The saved value is written back after m_6469_. This overwrites whatever the hit set, so
        // the target's f_19802_ ends as it was before the uppercut.
        target.f_19802_ = 0;
        target.m_6469_(attacker.m_269291_().m_269075_(attacker), pending.uppercutDamage());
        target.f_19802_ = previousInvulnerableTime;

        boolean heavyTarget = isHeavyUppercutTarget(target);
        double verticalVelocity = heavyTarget
                ? HEAVY_UPPERCUT_VERTICAL_VELOCITY
                : UPPERCUT_VERTICAL_VELOCITY;

        // Velocity is replaced outright: horizontal motion is cleared, and vertical speed is 0.88,
        // or 0.37 for heavy targets.
        target.m_20256_(new Vec3(0.0D, verticalVelocity, 0.0D));
        target.f_19864_ = true;

        long launchTime = target.m_9236_().m_46467_();
        // Timing counts from the launch tick. A launch at tick 1000 gives a first check at 1024
        // and expiry at 1050.
        RECOVERING.put(
                target.m_20148_(),
                new UppercutRecovery(
                        launchTime + RECOVERY_CHECK_DELAY_TICKS,
                        launchTime + RECOVERY_LIFETIME_TICKS
                )
        );

        // The 60-tick stun lasts longer than the 50-tick recovery window.
        ComboStunRuntime.applyStun(target, POST_UPPERCUT_DAZE_TICKS);

        // 通知攻击者的客户端播放上挑动画。
        ReaperDork.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> attacker),
                StrongAttackPacket.uppercutAnimation()
        );

    }

    /**
     * 上挑后的半空恢复检查。
     *
     * 1. 死亡或落地后立即清理；
     * 2. 超时后清理；
     * 3. 仍在空中且几乎没有垂直速度时，给一个向下的速度。
     */
    private static void tickUppercutRecovery(LivingEntity target) {
        UppercutRecovery recovery = RECOVERING.get(target.m_20148_());

        if (recovery == null) {
            return;
        }

        if (!target.m_6084_() || target.m_20096_()) {
            RECOVERING.remove(target.m_20148_());
            return;
        }

        long now = target.m_9236_().m_46467_();

        // Expiry is tested before the interval gate, so an entry at or past 50 ticks is removed
        // even when a check is due.
        if (now >= recovery.expiresAt()) {
            RECOVERING.remove(target.m_20148_());
            return;
        }

        // Until RECOVERY_CHECK_DELAY_TICKS after launch, and between checks, this returns without
        // touching the target.
        if (now < recovery.nextCheckAt()) {
            return;
        }

        Vec3 movement = target.m_20184_();

        // 只处理几乎停在空中的情况，保留水平速度。
        if (Math.abs(movement.f_82480_) <= RECOVERY_STUCK_Y_EPSILON) {
            // For example, a target with vertical speed 0.02 gets a vertical speed of -0.18, while
            // its x and z speeds carry over.
            target.m_20334_(movement.f_82479_, RECOVERY_DOWNWARD_NUDGE, movement.f_82481_);
            target.f_19864_ = true;
        }

        // The next check is scheduled whether or not a nudge was applied.
        recovery.setNextCheckAt(now + RECOVERY_RECHECK_INTERVAL_TICKS);
    }

    /**
     * 判定哪些上挑目标需要降低垂直速度：
     * 部分特定实体类型，以及体型较宽或较高的目标。
     */
    private static boolean isHeavyUppercutTarget(LivingEntity target) {
        if (target == null) {
            return false;
        }

        EntityType<?> type = target.m_6095_();

        // These entity types count as heavy whatever their size.
        if (type == EntityType.f_20460_
                || type == EntityType.f_20518_
                || type == EntityType.f_217015_) {
            return true;
        }

        // Otherwise size decides: a width of 1.5 or more, or a width of at least 1.2 with a height
        // of at least 2.5. A 1.3-wide, 2.6-tall target is heavy. A 1.3-wide, 2.4-tall target is
        // not, unless it is one of the three types listed after.
        return target.m_20205_() >= HEAVY_TARGET_MIN_WIDTH
                || (target.m_20205_() >= 1.20D && target.m_20206_() >= HEAVY_TARGET_MIN_HEIGHT)
                || type == EntityType.f_20496_
                || type == EntityType.f_20565_
                || type == EntityType.f_20563_;
    }

    public static boolean isAttackerBusy(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        UUID attackerId = player.m_20148_();

        // Linear scan over every pending entry. Returns true from scheduling through the whole
        // slide, until the target's tick removes the entry.
        for (PendingUppercut pending : PENDING.values()) {
            if (attackerId.equals(pending.attackerId())) {
                return true;
            }
        }

        return false;
    }
}
