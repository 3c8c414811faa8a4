/*
 * Produces two client-only effects tied to MobCarryRuntime.isShielding. The first is a brief
 * camera pitch kick in first person; the second is sweat particles plus a render-time shiver for a
 * villager the local player holds while monsters are within SWEAT_DANGER_RADIUS. playImpact
 * records a start time, and onCamera turns it into a pitch offset through the two eased halves of
 * sample. onVillagerShieldSweat rebuilds the scared-villager state at every client tick end, and
 * isScaredShieldVillager reads it during rendering, so the shiver lasts only while the tick
 * handler keeps refreshing it. The render pre and post handlers share SHIVER_POSES to pair each
 * pose push with its pop.
 */
package net.mcreator.cybercraft.client.carry;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;

import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * Client-only visual effects for Active Shield.
 *
 * <p>The visible shield effect is a short first-person camera kick. When a villager is being held,
 * it sweats and shivers while hostile mobs are nearby, derived locally from the surrounding monsters.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryShieldEffectsClient {
    /** Opacity of the semi-transparent 3D Active Shield model. */
    public static final float SHIELD_OPACITY = 0.40F;
    /**
     * Peak offset, in degrees, added to the camera pitch at the midpoint of the kick.
     */
    private static final float UPWARD_PITCH = -6.5F;
    /**
     * The kick lasts 0.2 s: 0.1 s easing from startingPitch to UPWARD_PITCH, then 0.1 s easing
     * back to 0.
     */
    private static final double DURATION_SECONDS = 0.20D;
    private static final double SWEAT_DANGER_RADIUS = 9.0D;
    /**
     * The squared radius (81) lets the per-monster distance test skip a square root. The box query
     * only pre-filters to a cube.
     */
    private static final double SWEAT_DANGER_RADIUS_SQR = SWEAT_DANGER_RADIUS * SWEAT_DANGER_RADIUS;
    private static final int SWEAT_NORMAL_INTERVAL_TICKS = 4;
    private static final int SWEAT_PANIC_INTERVAL_TICKS = 2;
    private static final int SWEAT_NORMAL_DROPS = 3;
    private static final int SWEAT_PANIC_DROPS = 6;
    /**
     * startNanos of 0 means no kick is running, and both sample and onCamera treat it that way.
     */
    private static long startNanos;
    private static float startingPitch;

    /**
     * The f_91073_ value the kick started in. onCamera cancels the kick once f_91073_ is a
     * different object.
     */
    private static Object impactLevel;
    /**
     * Scared-villager snapshot written by onVillagerShieldSweat and read by
     * isScaredShieldVillager. Here -1, 0 and Long.MIN_VALUE mean none.
     */
    private static int scaredVillagerId = -1;
    private static int nearbyMonsterCount;
    private static Object scaredLevel;
    private static long scaredAtGameTick = Long.MIN_VALUE;

    /**
     * Pairs a pushed PoseStack with the entity id, so the post handler pops only its own push.
     */
    private record ShiverPose(PoseStack poseStack, int entityId) {
    }

    private static final Deque<ShiverPose> SHIVER_POSES = new ArrayDeque<>();

    private MobCarryShieldEffectsClient() {
    }

    public static void playImpact() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            return;
        }
        long now = System.nanoTime();
        // A new impact in the same level starts from the current offset, so a second hit mid-kick
        // blends instead of snapping. Otherwise it starts from 0.
        startingPitch = impactLevel == mc.f_91073_ ? sample(now) : 0.0F;
        startNanos = now;
        impactLevel = mc.f_91073_;
    }

    private static float sample(long now) {
        if (startNanos == 0L) {
            return 0.0F;
        }
        double elapsed = (now - startNanos) / 1.0E9D;
        if (elapsed >= DURATION_SECONDS) {
            return 0.0F;
        }
        if (elapsed <= DURATION_SECONDS * 0.5D) {
            // Smoothstep t²(3−2t). At elapsed 0.05 s, t = 0.5 and eased = 0.5, so with
            // startingPitch 0 the offset is −3.25 degrees.
            double t = Math.max(0.0D, elapsed / (DURATION_SECONDS * 0.5D));
            double eased = t * t * (3.0D - 2.0D * t);
            return (float) (startingPitch + (UPWARD_PITCH - startingPitch) * eased);
        }
        // The second half eases back to zero. At elapsed 0.15 s, t = 0.5, giving −6.5 × (1 − 0.5)
        // = −3.25.
        double t = (elapsed - DURATION_SECONDS * 0.5D) / (DURATION_SECONDS * 0.5D);
        double eased = t * t * (3.0D - 2.0D * t);
        return (float) (UPWARD_PITCH * (1.0D - eased));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        // Losing the player, a changed f_91073_, or leaving first person cancels any running kick.
        if (mc.f_91074_ == null || mc.f_91073_ != impactLevel
                || mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            startNanos = 0L;
            startingPitch = 0.0F;
            impactLevel = null;
            return;
        }
        long now = System.nanoTime();
        event.setPitch(event.getPitch() + sample(now));
        // Once the duration has passed, the timing is reset. impactLevel stays set, so a later
        // playImpact samples 0 and starts fresh.
        if (startNanos != 0L && (now - startNanos) / 1.0E9D >= DURATION_SECONDS) {
            startNanos = 0L;
            startingPitch = 0.0F;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVillagerShieldSweat(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The snapshot is cleared before any early return, so the shiver stops on the first tick
        // the conditions fail.
        scaredVillagerId = -1;
        nearbyMonsterCount = 0;
        scaredAtGameTick = Long.MIN_VALUE;
        scaredLevel = mc.f_91073_;
        if (player == null || mc.f_91073_ == null || mc.m_91104_()
                || !player.m_6084_() || !MobCarryRuntime.isShielding(player)) {
            return;
        }

        LivingEntity carried = MobCarryClient.getCarriedMobForHud(player);
        if (!(carried instanceof Villager villager) || !villager.m_6084_()
                || villager.m_213877_() || villager.m_9236_() != mc.f_91073_) {
            return;
        }

        boolean isLocallyCarried = villager.m_20202_() == player
                || MobCarryClient.getLocalCarriedMob() == villager;
        if (!isLocallyCarried) {
            return;
        }

        // A cube grown by 9 on each side is fetched first. The predicate then keeps monsters that
        // pass m_6084_, fail m_213877_ and lie within a sphere of radius 9 from the player.
        AABB dangerArea = player.m_20191_().m_82400_(SWEAT_DANGER_RADIUS);
        int nearby = mc.f_91073_.m_6443_(
                Monster.class,
                dangerArea,
                monster -> monster.m_6084_() && !monster.m_213877_()
                        && monster.m_20280_(player) <= SWEAT_DANGER_RADIUS_SQR).size();
        if (nearby == 0) {
            return;
        }

        // The snapshot is recorded before the interval check, so the shiver stays active on ticks
        // that spawn no particles.
        scaredVillagerId = villager.m_19879_();
        nearbyMonsterCount = nearby;
        scaredAtGameTick = mc.f_91073_.m_46467_();

        // Three or more monsters means panic, with 6 drops every 2 ticks and a stronger shiver.
        // One or two monsters gives 3 drops every 4 ticks.
        boolean panic = nearby >= 3;
        int interval = panic ? SWEAT_PANIC_INTERVAL_TICKS : SWEAT_NORMAL_INTERVAL_TICKS;
        long tick = mc.f_91073_.m_46467_();
        if (tick % interval != 0L) {
            return;
        }

        Vec3 held = MobCarryRuntime.getHeldMobPosition(player, villager);
        // Builds horizontal forward and right vectors from the player's yaw. For example, yaw 0
        // gives forward (x 0, z 1) and right (x −1, z 0).
        double yaw = Math.toRadians(player.m_146908_());
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double rightX = -forwardZ;
        double rightZ = forwardX;
        RandomSource random = player.m_217043_();
        int drops = panic ? SWEAT_PANIC_DROPS : SWEAT_NORMAL_DROPS;
        // Drops alternate between both sides of the villager's head.
        for (int i = 0; i < drops; i++) {
            // The side flips with i and with each interval step. When tick/interval is even, drops
            // 0, 2 and 4 go to +1 and drops 1, 3 and 5 go to −1.
            double side = ((tick / interval + i) % 2L == 0L) ? 1.0D : -1.0D;
            // Sideways distance is half the m_20205_ value plus 0.045 to 0.1.
            double across = side * (villager.m_20205_() * 0.50D + 0.045D + random.m_188500_() * 0.055D);
            double forward = 0.10D + random.m_188500_() * 0.12D;
            double headY = held.f_82480_ + villager.m_20192_() + (random.m_188500_() - 0.5D) * 0.34D;
            double x = held.f_82479_ + rightX * across + forwardX * forward;
            double z = held.f_82481_ + rightZ * across + forwardZ * forward;
            // Each drop drifts slightly outward on its own side and has a fixed downward speed of
            // 0.025.
            mc.f_91073_.m_7106_(
                    ParticleTypes.f_123804_,
                    x,
                    headY,
                    z,
                    rightX * side * (0.008D + random.m_188500_() * 0.006D),
                    -0.025D,
                    rightZ * side * (0.008D + random.m_188500_() * 0.006D));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onVillagerRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof Villager villager) || !isScaredShieldVillager(villager)) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        // Tick count plus partial tick gives a smooth time for the sine waves. Amplitude is 0.014
        // sideways with 1.3 degrees of yaw, or 0.024 and 2.4 in panic.
        float animationTime = villager.f_19797_ + event.getPartialTick();
        boolean panic = nearbyMonsterCount >= 3;
        double amplitude = panic ? 0.024D : 0.014D;
        double sideways = Math.sin(animationTime * 2.7D) * amplitude;
        float yawTremble = (float) (Math.sin(animationTime * 3.2D) * (panic ? 2.4D : 1.3D));
        // Pushed before the transform so the post handler's pop restores the stack exactly. This
        // pre handler runs at LOWEST priority and the post handler at HIGHEST.
        pose.m_85836_();
        SHIVER_POSES.push(new ShiverPose(pose, villager.m_19879_()));
        pose.m_85837_(sideways, 0.0D, 0.0D);
        pose.m_252781_(new Quaternionf().rotateY((float) Math.toRadians(yawTremble)));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onVillagerRenderPost(RenderLivingEvent.Post<?, ?> event) {
        if (SHIVER_POSES.isEmpty()) {
            return;
        }
        ShiverPose applied = SHIVER_POSES.peek();
        // Pops only when the top entry matches this event's pose stack and entity id, so post
        // events for other entities leave the stack untouched.
        if (applied.poseStack() == event.getPoseStack() && applied.entityId() == event.getEntity().m_19879_()) {
            SHIVER_POSES.pop();
            applied.poseStack().m_85849_();
        }
    }

    private static boolean isScaredShieldVillager(Villager villager) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null
                && villager.m_9236_() == mc.f_91073_
                && scaredLevel == mc.f_91073_
                && scaredVillagerId == villager.m_19879_()
                && nearbyMonsterCount > 0
                && mc.f_91073_.m_46467_() - scaredAtGameTick >= 0L
                && mc.f_91073_.m_46467_() - scaredAtGameTick <= 1L
                && mc.f_91074_ != null
                && MobCarryRuntime.isShielding(mc.f_91074_);
    }

    /**
     * True only in first person while the local player is shielding, for an entity whose m_20202_
     * is the local player or that MobCarryClient.getLocalCarriedMob returns.
     */
    public static boolean transparentShield(LivingEntity entity) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ != null
                && mc.f_91073_ != null
                && mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON
                && MobCarryRuntime.isShielding(mc.f_91074_)
                && (entity.m_20202_() == mc.f_91074_ || MobCarryClient.getLocalCarriedMob() == entity);
    }
}
