/*
 * Tracks launched targets and turns a hit against a wall into damage, a stun, a movement lock,
 * particles and a sound, with a separate path for strong kicks that break weak blocks right beside
 * the target. The arm methods call armInternal, which stores a PendingImpact keyed by the target's
 * UUID. At the end of each server tick, onServerTick checks every entry. It applies
 * applyWallImpact on a collision, and drops the entry when the target crosses water, gets pushed
 * by another force, turns away, or stops after landing. The two static maps are shared between
 * arming and ticking, kept in step at the end of each tick, and cleared when the server stops.
 */
package net.mcreator.cybercraft.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork")
public final class CombatWallImpactRuntime {
    /**
     * Number of ground ticks a landed target may keep sliding before its entry is dropped, counted
     * from the first tick it is seen on the ground.
     */
    private static final int LANDING_SLIDE_GRACE_TICKS = 20;
    /**
     * Squared horizontal speed below which the target counts as stopped; 0.0025 equals 0.05 blocks
     * per tick.
     */
    private static final double STOPPED_HORIZONTAL_SPEED_SQUARED = 0.0025D;
    private static final double FORWARD_WALL_PROBE_DISTANCE = 0.28D;
    /**
     * Minimum dot product between the current horizontal motion and the launch direction; below
     * 0.34, which is a turn of roughly 70 degrees or more, the entry is dropped.
     */
    private static final double MIN_DIRECTION_DOT = 0.34D;
    /**
     * A speed above previous * 1.35 + 0.08 is treated as a push from elsewhere; for example, a
     * previous speed of 0.5 allows up to 0.755 before the entry is dropped.
     */
    private static final double EXTERNAL_SPEED_SPIKE_MULTIPLIER = 1.35D;
    private static final double EXTERNAL_SPEED_SPIKE_ALLOWANCE = 0.08D;
    private static final double BODY_HIT_MAX_WIDTH = 1.5D;
    private static final double BODY_HIT_MAX_HEIGHT = 2.5D;
    /**
     * Body-contact damage falls linearly from 4 at up to 2 blocks flown to 2 at 8 blocks or more.
     */
    private static final float BODY_HIT_MAX_DAMAGE = 4.0F;
    private static final float BODY_HIT_MIN_DAMAGE = 2.0F;
    private static final double BODY_DAMAGE_FULL_DISTANCE = 2.0D;
    private static final double BODY_DAMAGE_MIN_DISTANCE = 8.0D;
    /**
     * The strong-kick probe reaches max(0.75, half width + 0.55); a 0.6-wide target gives 0.85.
     */
    private static final double STRONG_KICK_CLOSE_WALL_EXTRA_REACH = 0.55D;
    private static final double STRONG_KICK_CLOSE_WALL_MIN_PROBE = 0.75D;
    /**
     * Blocks with hardness at or above this value are never broken by a strong kick.
     */
    private static final float STRONG_KICK_OBSIDIAN_HARDNESS = 50.0F;
    private static final int STRONG_KICK_MAX_BLOCKS_PER_LAYER = 3;
    private static final double STRONG_KICK_WALL_DRIVE_STEP = 0.18D;
    /**
     * Bounding box of each pending target from the previous tick, passed to the water guard so it
     * can detect water crossed between two ticks.
     */
    private static final Map<UUID, AABB> WATER_PREVIOUS_BOXES = new HashMap<>();

    private static final Map<UUID, PendingImpact> PENDING = new HashMap<>();

    private CombatWallImpactRuntime() {
    }

    /**
     * Runs the same checks and probe as tryBreakImmediateStrongKickWall without changing anything;
     * it returns true when at least one block next to the target would qualify for breaking.
     */
    public static boolean hasImmediateBreakableStrongKickWall(ServerPlayer attacker, LivingEntity target, Vec3 launchDirection) {
        if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_() || WallImpactWaterGuard.touchesWater(target)
                || attacker.m_9236_() != target.m_9236_() || !(target.m_9236_() instanceof ServerLevel level) || launchDirection == null) {
            return false;
        }
        // Only the horizontal part of the launch direction is used; a direction that is vertical
        // or zero has no horizontal part and returns false.
        Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (direction.m_82556_() < 1.0E-7D) {
            return false;
        }
        direction = direction.m_82541_();
        double probeDistance = Math.max(STRONG_KICK_CLOSE_WALL_MIN_PROBE, (double) target.m_20205_() * 0.5D + STRONG_KICK_CLOSE_WALL_EXTRA_REACH);
        BlockHitResult nearestHit = findNearestStrongKickWallHit(level, target, direction, probeDistance);
        if (nearestHit == null || nearestHit.m_6662_() != HitResult.Type.BLOCK) {
            return false;
        }
        return !collectImmediateStrongKickWallLayer(level, target, nearestHit.m_82425_()).isEmpty();
    }

    /**
     * Breaks up to three qualifying blocks in front of the target, then damages it, stuns it and
     * pushes it into the gap. When no block actually breaks, it returns false without touching the
     * target, so the caller can fall back to another path.
     */
    public static boolean tryBreakImmediateStrongKickWall(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection) {
        if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_() || WallImpactWaterGuard.touchesWater(target)
                || attacker.m_9236_() != target.m_9236_() || wallDamage <= 0.0F || !(target.m_9236_() instanceof ServerLevel level) || launchDirection == null) {
            return false;
        }
        Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (direction.m_82556_() < 1.0E-7D) {
            return false;
        }
        direction = direction.m_82541_();
        double probeDistance = Math.max(STRONG_KICK_CLOSE_WALL_MIN_PROBE, (double) target.m_20205_() * 0.5D + STRONG_KICK_CLOSE_WALL_EXTRA_REACH);
        BlockHitResult nearestHit = findNearestStrongKickWallHit(level, target, direction, probeDistance);
        if (nearestHit == null || nearestHit.m_6662_() != HitResult.Type.BLOCK) {
            return false;
        }

        List<BlockPos> layer = collectImmediateStrongKickWallLayer(level, target, nearestHit.m_82425_());
        if (layer.isEmpty()) {
            return false;
        }
        boolean brokeAny = false;
        int brokenCount = 0;
        for (BlockPos pos : layer) {
            if (brokenCount >= STRONG_KICK_MAX_BLOCKS_PER_LAYER) break;
            BlockState state = level.m_8055_(pos);
            if (!canStrongKickBreakWallBlock(level, pos, state)) continue;
            // A block only counts as broken when the level call reports success; refused blocks
            // are skipped and do not use up the three-block cap.
            if (!level.m_46953_(pos, false, attacker)) continue;
            brokeAny = true;
            brokenCount++;
            spawnStrongKickBlockBreakEffects(level, pos, state, direction);
        }
        if (!brokeAny) {
            return false;
        }

        // Motion is saved before the damage call and restored afterwards, so any knockback from
        // the wall damage does not replace the launch velocity.
        Vec3 knockbackBeforeWallDamage = target.m_20184_();
        int previousInvulnerableTime = target.f_19802_;
        // The timer is cleared so the wall hit lands even if the target was struck a moment ago;
        // it is put back only if the damage is rejected.
        target.f_19802_ = 0;
        boolean wallDamaged = target.m_6469_(attacker.m_269291_().m_269075_(attacker), wallDamage);
        if (wallDamaged) {
            target.f_19802_ = 0;
            ComboStunRuntime.applyStunAtLeast(target, ComboStunRuntime.WALL_IMPACT_STUN_TICKS);
        } else {
            target.f_19802_ = previousInvulnerableTime;
        }
        target.m_20256_(knockbackBeforeWallDamage);
        target.f_19864_ = true;
        // The nudge happens after the blocks are gone, so the freed space can let the shifted box
        // through.
        driveStrongKickedTargetIntoOpening(target, direction);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                CybercraftModSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 0.9F, 1.05F);
        return true;
    }

    /**
     * Casts three rays at 28%, 53% and 78% of the target's height and keeps the hit closest to its
     * own ray start. Returns null when no ray hits a block.
     */
    private static BlockHitResult findNearestStrongKickWallHit(ServerLevel level, LivingEntity target, Vec3 direction, double probeDistance) {
        double[] heightRatios = {0.28D, 0.53D, 0.78D};
        BlockHitResult nearest = null;
        double nearestDistanceSquared = Double.MAX_VALUE;
        for (double heightRatio : heightRatios) {
            Vec3 start = new Vec3(target.m_20185_(), target.m_20186_() + (double) target.m_20206_() * heightRatio, target.m_20189_());
            Vec3 end = start.m_82549_(direction.m_82490_(probeDistance));
            BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, target));
            if (hit.m_6662_() != HitResult.Type.BLOCK) continue;
            double distanceSquared = start.m_82557_(hit.m_82450_());
            if (distanceSquared < nearestDistanceSquared) {
                nearestDistanceSquared = distanceSquared;
                nearest = hit;
            }
        }
        return nearest;
    }

    /**
     * Gathers the hit block plus the qualifying blocks in the same column between the target's
     * feet and head, up to three in total. The hit block goes first even if it lies outside that
     * height range.
     */
    private static List<BlockPos> collectImmediateStrongKickWallLayer(ServerLevel level, LivingEntity target, BlockPos anchor) {
        List<BlockPos> result = new ArrayList<>();
        AABB box = target.m_20191_();
        // The 0.05 inset stops a box edge that sits exactly on a block boundary from adding the
        // next block; a box from 64.0 to 65.8 scans y 64 to 65.
        int minY = (int) Math.floor(box.f_82289_ + 0.05D);
        int maxY = (int) Math.floor(box.f_82292_ - 0.05D);

        if (canStrongKickBreakWallBlock(level, anchor, level.m_8055_(anchor))) {
            result.add(anchor.m_7949_());
        }
        for (int y = minY; y <= maxY && result.size() < STRONG_KICK_MAX_BLOCKS_PER_LAYER; y++) {
            BlockPos pos = new BlockPos(anchor.m_123341_(), y, anchor.m_123343_());
            // Skips the hit block so it is not added a second time.
            if (pos.equals(anchor)) continue;
            BlockState state = level.m_8055_(pos);
            if (!canStrongKickBreakWallBlock(level, pos, state)) continue;
            result.add(pos.m_7949_());
        }
        return result;
    }

    /**
     * Rejects ore-tagged blocks, blocks with an attached block entity, and the cases caught by the
     * state and collision checks. It also rejects any hardness that is not finite, is negative, or
     * is 50 or above.
     */
    private static boolean canStrongKickBreakWallBlock(ServerLevel level, BlockPos pos, BlockState state) {
        if (state == null || state.m_204336_(Tags.Blocks.ORES)) return false;
        if (state.m_60795_() || state.m_60812_(level, pos).m_83281_() || level.m_7702_(pos) != null) return false;
        float hardness = state.m_60800_(level, pos);
        return Float.isFinite(hardness) && hardness >= 0.0F && hardness < STRONG_KICK_OBSIDIAN_HARDNESS;
    }

    /**
     * Shifts the target 0.18 blocks horizontally along the direction only if the shifted box is
     * free of collisions; otherwise the target stays where it is.
     */
    private static void driveStrongKickedTargetIntoOpening(LivingEntity target, Vec3 direction) {
        Vec3 step = direction.m_82490_(STRONG_KICK_WALL_DRIVE_STEP);
        AABB movedBox = target.m_20191_().m_82383_(step);
        if (!target.m_9236_().m_45756_(target, movedBox)) {
            return;
        }
        target.m_6034_(target.m_20185_() + step.f_82479_, target.m_20186_(), target.m_20189_() + step.f_82481_);
        target.f_19864_ = true;
    }

    /**
     * Each particle burst is placed slightly back along the direction from the block center, so it
     * shows on the side the target was driven from.
     */
    private static void spawnStrongKickBlockBreakEffects(ServerLevel level, BlockPos pos, BlockState state, Vec3 direction) {
        double x = (double) pos.m_123341_() + 0.5D;
        double y = (double) pos.m_123342_() + 0.5D;
        double z = (double) pos.m_123343_() + 0.5D;
        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                x - direction.f_82479_ * 0.12D, y, z - direction.f_82481_ * 0.12D,
                26, 0.34D, 0.42D, 0.34D, 0.14D);
        level.m_8767_(ParticleTypes.f_123796_, x - direction.f_82479_ * 0.10D, y, z - direction.f_82481_ * 0.10D,
                7, 0.30D, 0.30D, 0.30D, 0.035D);
        level.m_8767_(ParticleTypes.f_123759_, x - direction.f_82479_ * 0.08D, y, z - direction.f_82481_ * 0.08D,
                4, 0.24D, 0.26D, 0.24D, 0.045D);
    }

    /**
     * Same as the six-argument arm with clearPostImpactInvulnerability set to false.
     */
    public static void arm(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection, boolean bodyProjectileDamage) {
        arm(attacker, target, wallDamage, launchDirection, bodyProjectileDamage, false);
    }

    public static void arm(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection,
                           boolean bodyProjectileDamage, boolean clearPostImpactInvulnerability) {
        armInternal(attacker, target, wallDamage, launchDirection, bodyProjectileDamage, clearPostImpactInvulnerability, false);
    }

    /**
     * Same as arm, but also spawns an airborne blood trail while in flight and a blood burst on
     * wall impact.
     */
    public static void armDropKickDamageTrail(ServerPlayer attacker, LivingEntity target, float wallDamage,
                                              Vec3 launchDirection, boolean bodyProjectileDamage,
                                              boolean clearPostImpactInvulnerability) {
        armInternal(attacker, target, wallDamage, launchDirection, bodyProjectileDamage, clearPostImpactInvulnerability, true);
    }

    /**
     * Records the launch for tick processing; a later call for the same target replaces the
     * earlier entry. Invalid input, a target touching water, non-finite or non-positive damage, or
     * a direction with no horizontal part returns without storing anything.
     */
    private static void armInternal(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection,
                                    boolean bodyProjectileDamage, boolean clearPostImpactInvulnerability,
                                    boolean dropKickDamageTrail) {
        if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_() || WallImpactWaterGuard.touchesWater(target)
                || !Float.isFinite(wallDamage) || wallDamage <= 0.0F || launchDirection == null) {
            return;
        }
        Vec3 horizontalDirection = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (horizontalDirection.m_82556_() < 1.0E-7D) {
            return;
        }
        horizontalDirection = horizontalDirection.m_82541_();
        Vec3 motion = target.m_20184_();
        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // The attacker and target start in the hit set so body-contact damage never applies to
        // either of them.
        Set<UUID> alreadyHit = new HashSet<>();
        alreadyHit.add(attacker.m_20148_());
        alreadyHit.add(target.m_20148_());
        // Seeds the previous box so the first tick's water-crossing check has a starting box.
        WATER_PREVIOUS_BOXES.put(target.m_20148_(), target.m_20191_());
        PENDING.put(target.m_20148_(), new PendingImpact(
                attacker,
                target,
                wallDamage,
                horizontalDirection,
                target.m_20182_(),
                horizontalSpeed,
                bodyProjectileDamage,
                clearPostImpactInvulnerability,
                dropKickDamageTrail,
                alreadyHit,
                -1
        ));
    }

    /**
     * Only the END phase is processed. For each entry, the checks run in this order: validity,
     * water crossing, wall impact, speed spike, direction, trail, body damage, then landing grace.
     * Any check that drops an entry ends its tick, so the wall test comes before the spike and
     * direction tests and a collision still counts even if it changed the motion.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) {
            return;
        }

        var iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            PendingImpact pending = entry.getValue();
            ServerPlayer attacker = pending.attacker();
            LivingEntity target = pending.target();
            if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_() || WallImpactWaterGuard.touchesWater(target)
                    || attacker.m_213877_() || target.m_213877_()) {
                iterator.remove();
                continue;
            }
            if (WallImpactWaterGuard.crossedWater(target, WATER_PREVIOUS_BOXES.get(target.m_20148_()))) {
                WATER_PREVIOUS_BOXES.remove(target.m_20148_());
                iterator.remove();
                continue;
            }
            WATER_PREVIOUS_BOXES.put(target.m_20148_(), target.m_20191_());
            Vec3 motion = target.m_20184_();
            double horizontalSpeedSquared = motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_;
            double horizontalSpeed = Math.sqrt(horizontalSpeedSquared);
            // Either the target's horizontal collision flag or the short forward box probe counts
            // as a wall hit.
            boolean wallImpact = target.f_19862_ || isWallImmediatelyAhead(target, pending.launchDirection());
            if (wallImpact) {
                iterator.remove();
                applyWallImpact(attacker, target, pending.wallDamage(), pending.launchDirection(),
                        pending.clearPostImpactInvulnerability(), pending.dropKickDamageTrail());
                continue;
            }

            // The spike test is skipped while the previous speed is 0.05 or less, so a target that
            // was nearly still is not dropped when it starts moving.
            if (pending.previousHorizontalSpeed() > 0.05D
                    && horizontalSpeed > pending.previousHorizontalSpeed() * EXTERNAL_SPEED_SPIKE_MULTIPLIER
                    + EXTERNAL_SPEED_SPIKE_ALLOWANCE) {
                iterator.remove();
                continue;
            }

            // The direction test runs only above the stopped threshold, which also avoids
            // normalizing a near-zero vector.
            if (horizontalSpeedSquared > STOPPED_HORIZONTAL_SPEED_SQUARED) {
                Vec3 horizontalMotion = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_).m_82541_();
                if (horizontalMotion.m_82526_(pending.launchDirection()) < MIN_DIRECTION_DOT) {
                    iterator.remove();
                    continue;
                }
            }

            if (pending.dropKickDamageTrail() && !target.m_20096_()
                    && horizontalSpeedSquared > STOPPED_HORIZONTAL_SPEED_SQUARED) {
                spawnDropKickAirborneDamageTrail(target, motion);
            }

            if (pending.bodyProjectileDamage() && horizontalSpeedSquared > STOPPED_HORIZONTAL_SPEED_SQUARED) {
                damageBodyContacts(pending);
            }

            // Landing sequence: the first ground tick drops a stopped target, and otherwise sets
            // 20 grace ticks. Each later ground tick takes one off, and the entry is dropped once
            // it is stopped or the count reaches 0, about 21 ground ticks at most. Ticks back in
            // the air leave the count unchanged.
            int slideGraceTicks = pending.slideGraceTicks();
            if (target.m_20096_()) {
                if (slideGraceTicks < 0) {
                    if (horizontalSpeedSquared <= STOPPED_HORIZONTAL_SPEED_SQUARED) {
                        iterator.remove();
                        continue;
                    }
                    slideGraceTicks = LANDING_SLIDE_GRACE_TICKS;
                } else {
                    slideGraceTicks--;
                }
                if (horizontalSpeedSquared <= STOPPED_HORIZONTAL_SPEED_SQUARED || slideGraceTicks <= 0) {
                    iterator.remove();
                    continue;
                }
            }

            // The record is rebuilt with this tick's speed as the next spike baseline and the
            // updated grace count. The hit set object is carried over, so contacts recorded
            // earlier stay excluded.
            entry.setValue(new PendingImpact(
                    attacker,
                    target,
                    pending.wallDamage(),
                    pending.launchDirection(),
                    pending.startPosition(),
                    horizontalSpeed,
                    pending.bodyProjectileDamage(),
                    pending.clearPostImpactInvulnerability(),
                    pending.dropKickDamageTrail(),
                    pending.alreadyHit(),
                    slideGraceTicks
            ));
        }
        // Drops water boxes whose entries were removed during this tick.
        WATER_PREVIOUS_BOXES.keySet().retainAll(PENDING.keySet());
    }

    /**
     * Shifts the target's box 0.28 blocks along the horizontal launch direction; any collision in
     * the shifted box counts as a wall directly ahead.
     */
    private static boolean isWallImmediatelyAhead(LivingEntity target, Vec3 launchDirection) {
        if (target == null || launchDirection == null) {
            return false;
        }
        Vec3 horizontalDirection = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (horizontalDirection.m_82556_() < 1.0E-7D) {
            return false;
        }
        horizontalDirection = horizontalDirection.m_82541_();
        AABB forwardBox = target.m_20191_().m_82383_(horizontalDirection.m_82490_(FORWARD_WALL_PROBE_DISTANCE));
        return !target.m_9236_().m_45756_(target, forwardBox);
    }

    /**
     * Places four trail particles at 48% of the target's height, behind it against its motion, by
     * max(0.10, width * 0.22); a 0.6-wide target gives 0.132. Skeletons get no trail.
     */
    private static void spawnDropKickAirborneDamageTrail(LivingEntity target, Vec3 motion) {
        if (target == null || target instanceof AbstractSkeleton || !(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 trailOffset = Vec3.f_82478_;
        if (motion != null && motion.m_82556_() > 1.0E-7D) {
            trailOffset = motion.m_82541_().m_82490_(-Math.max(0.10D, target.m_20205_() * 0.22D));
        }
        double x = target.m_20185_() + trailOffset.f_82479_;
        double y = target.m_20186_() + target.m_20206_() * 0.48D;
        double z = target.m_20189_() + trailOffset.f_82481_;
        CinematicBloodPalette.spawnTrailParticles(level, target, x, y, z,
                4, Math.max(0.06D, target.m_20205_() * 0.10D),
                Math.max(0.08D, target.m_20206_() * 0.06D),
                Math.max(0.06D, target.m_20205_() * 0.10D), 0.025D);
    }

    /**
     * Sends a ray from the body center toward the wall. The burst sits 0.07 blocks back from the
     * hit point, or in front of the body at max(0.12, width * 0.42) when the ray misses.
     */
    private static void spawnDropKickWallBloodBurst(ServerLevel level, LivingEntity target, Vec3 launchDirection) {
        if (level == null || target == null || target instanceof AbstractSkeleton || launchDirection == null) {
            return;
        }
        Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (direction.m_82556_() < 1.0E-7D) {
            return;
        }
        direction = direction.m_82541_();
        Vec3 bodyCenter = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
        // Probe length is max(0.75, half width + 0.63); a 0.6-wide target gives 0.93.
        double probeDistance = Math.max(0.75D, target.m_20205_() * 0.5D + FORWARD_WALL_PROBE_DISTANCE + 0.35D);
        BlockHitResult hit = level.m_45547_(new ClipContext(
                bodyCenter,
                bodyCenter.m_82549_(direction.m_82490_(probeDistance)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                target
        ));
        Vec3 impactPoint = hit.m_6662_() == HitResult.Type.BLOCK
                ? hit.m_82450_().m_82546_(direction.m_82490_(0.07D))
                : bodyCenter.m_82549_(direction.m_82490_(Math.max(0.12D, target.m_20205_() * 0.42D)));
        CinematicBloodPalette.spawnImpactParticles(level, target, impactPoint.f_82479_, impactPoint.f_82480_, impactPoint.f_82481_,
                50, Math.max(0.14D, target.m_20205_() * 0.22D),
                Math.max(0.18D, target.m_20206_() * 0.12D),
                Math.max(0.14D, target.m_20205_() * 0.22D), 0.12D);
    }

    /**
     * Damages living entities touching the flying target's box grown by 0.12, excluding the
     * attacker and target. Each entity is hit at most once per launch, and entities wider than 1.5
     * or taller than 2.5 are skipped.
     */
    private static void damageBodyContacts(PendingImpact pending) {
        LivingEntity launchedTarget = pending.target();
        ServerPlayer attacker = pending.attacker();
        AABB contactBox = launchedTarget.m_20191_().m_82400_(0.12D);
        for (LivingEntity other : launchedTarget.m_9236_().m_6443_(LivingEntity.class, contactBox,
                entity -> entity != null && entity.m_6084_() && !entity.m_213877_()
                        && entity != launchedTarget && entity != attacker)) {
            UUID otherId = other.m_20148_();
            if (pending.alreadyHit().contains(otherId)) {
                continue;
            }
            if (other.m_20205_() > BODY_HIT_MAX_WIDTH || other.m_20206_() > BODY_HIT_MAX_HEIGHT) {
                continue;
            }
            // Distance is measured in a straight line from the launch point, not along the flight
            // path.
            double distanceFlown = pending.startPosition().m_82554_(launchedTarget.m_20182_());
            float damage = bodyCollisionDamage(distanceFlown);
            int previousInvulnerableTime = other.f_19802_;
            other.f_19802_ = 0;
            boolean damaged = other.m_6469_(attacker.m_269291_().m_269075_(attacker), damage);
            // A rejected hit restores the timer and does not record the entity, so a later tick
            // may try it again.
            if (!damaged) {
                other.f_19802_ = previousInvulnerableTime;
                continue;
            }
            pending.alreadyHit().add(otherId);
            if (other.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123797_, other.m_20185_(), other.m_20186_() + other.m_20206_() * 0.5D,
                        other.m_20189_(), 7, 0.18D, 0.24D, 0.18D, 0.08D);
            }
        }
    }

    /**
     * Linear fall-off between the two distances; for example, 5 blocks flown gives progress 0.5
     * and damage 4 + (2 - 4) * 0.5 = 3.0.
     */
    private static float bodyCollisionDamage(double distanceFlown) {
        if (distanceFlown <= BODY_DAMAGE_FULL_DISTANCE) {
            return BODY_HIT_MAX_DAMAGE;
        }
        if (distanceFlown >= BODY_DAMAGE_MIN_DISTANCE) {
            return BODY_HIT_MIN_DAMAGE;
        }
        double progress = (distanceFlown - BODY_DAMAGE_FULL_DISTANCE)
                / (BODY_DAMAGE_MIN_DISTANCE - BODY_DAMAGE_FULL_DISTANCE);
        return (float) (BODY_HIT_MAX_DAMAGE + (BODY_HIT_MIN_DAMAGE - BODY_HIT_MAX_DAMAGE) * progress);
    }

    /**
     * Finds the wall block with a ray at 48% height, or with a box search when the ray misses, and
     * sprays 55 of that block's particles 0.08 blocks back toward the target. Nothing spawns when
     * no solid block is found.
     */
    private static void spawnWallCrumbleParticles(ServerLevel level, LivingEntity target, Vec3 launchDirection) {
        if (level == null || target == null || launchDirection == null) {
            return;
        }
        Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
        if (direction.m_82556_() < 1.0E-7D) {
            return;
        }
        direction = direction.m_82541_();
        Vec3 start = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.48D, target.m_20189_());
        double probeDistance = Math.max(0.75D, target.m_20205_() * 0.5D + FORWARD_WALL_PROBE_DISTANCE + 0.35D);
        Vec3 end = start.m_82549_(direction.m_82490_(probeDistance));
        BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, target));
        BlockPos impactPos = hit.m_6662_() == HitResult.Type.BLOCK
                ? hit.m_82425_()
                : findNearbyImpactBlock(level, target, direction);
        if (impactPos == null) {
            return;
        }
        BlockState impactState = level.m_8055_(impactPos);
        if (impactState.m_60795_()) {
            return;
        }
        // In the fallback case, the height is the lower of block bottom + 0.75 and 55% of body
        // height, but never lower than 0.15 above the feet.
        Vec3 impactPoint = hit.m_6662_() == HitResult.Type.BLOCK
                ? hit.m_82450_()
                : new Vec3(impactPos.m_123341_() + 0.5D,
                Math.max(target.m_20186_() + 0.15D, Math.min(impactPos.m_123342_() + 0.75D,
                        target.m_20186_() + target.m_20206_() * 0.55D)),
                impactPos.m_123343_() + 0.5D);
        impactPoint = impactPoint.m_82546_(direction.m_82490_(0.08D));
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, impactState),
                impactPoint.f_82479_, impactPoint.f_82480_, impactPoint.f_82481_,
                55, 0.40D, 0.48D, 0.40D, 0.16D);
    }

    /**
     * Searches every block touched by the target's box moved 0.28 forward and widened slightly. It
     * returns the solid one nearest the body center, or null if there is none.
     */
    private static BlockPos findNearbyImpactBlock(ServerLevel level, LivingEntity target, Vec3 direction) {
        AABB forwardBox = target.m_20191_()
                .m_82383_(direction.m_82490_(FORWARD_WALL_PROBE_DISTANCE))
                .m_82377_(0.04D, 0.02D, 0.04D);
        BlockPos min = BlockPos.m_274561_(forwardBox.f_82288_, forwardBox.f_82289_, forwardBox.f_82290_);
        BlockPos max = BlockPos.m_274561_(forwardBox.f_82291_, forwardBox.f_82292_, forwardBox.f_82293_);
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || state.m_60812_(level, pos).m_83281_()) {
                continue;
            }
            double distance = pos.m_203198_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }
        return best;
    }

    /**
     * Deals the wall damage first; the stun, one-second lock, optional timer clear, particles and
     * sound follow only if the damage lands. A rejected hit restores the previous timer and shows
     * nothing, and a target touching water is left alone.
     */
    private static void applyWallImpact(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection,
                                        boolean clearPostImpactInvulnerability, boolean dropKickDamageTrail) {
        if (WallImpactWaterGuard.touchesWater(target)) {
            return;
        }
        int previousInvulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        boolean damaged = target.m_6469_(attacker.m_269291_().m_269075_(attacker), wallDamage);
        if (!damaged) {
            target.f_19802_ = previousInvulnerableTime;
            return;
        }
        ComboStunRuntime.applyStunAtLeast(target, ComboStunRuntime.WALL_IMPACT_STUN_TICKS);
        WallImpactMovementLockRuntime.applyOneSecondLock(target);
        // Clearing the timer after the hit lets the next attack land at once instead of waiting
        // out the invulnerability window.
        if (clearPostImpactInvulnerability) {
            target.f_19802_ = 0;
        }
        if (target.m_9236_() instanceof ServerLevel level) {
            spawnWallCrumbleParticles(level, target, launchDirection);
            if (dropKickDamageTrail) {
                spawnDropKickWallBloodBurst(level, target, launchDirection);
            }
            level.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.45D,
                    target.m_20189_(), 6, 0.3D, 0.36D, 0.3D, 0.06D);
            level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.18D,
                    target.m_20189_(), 3, 0.24D, 0.12D, 0.24D, 0.03D);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    CybercraftModSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Drops all pending launches and stored boxes so entity references do not carry over past
     * shutdown.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        PENDING.clear();
        WATER_PREVIOUS_BOXES.clear();
    }

    /**
     * One launch in flight. previousHorizontalSpeed is the previous tick's speed used for the
     * spike test, slideGraceTicks is -1 until the target lands, and alreadyHit is a mutable set
     * shared across every rebuild of the record.
     */
    private record PendingImpact(ServerPlayer attacker, LivingEntity target, float wallDamage, Vec3 launchDirection,
                                 Vec3 startPosition, double previousHorizontalSpeed, boolean bodyProjectileDamage,
                                 boolean clearPostImpactInvulnerability, boolean dropKickDamageTrail,
                                 Set<UUID> alreadyHit, int slideGraceTicks) {
    }
}
