/*
 * Intercepts attack and use key presses on the client while Sandevistan interaction is active,
 * turning them into projectile deflects and catches instead of normal swings or item use. Both
 * actions find a target through one shared ray test: vanilla's crosshair entity is accepted first
 * if it is a projectile that passes the filter and lies within reach, otherwise the camera ray is
 * cast against each nearby projectile's inflated hitbox and the nearest hit wins. Deflect and
 * catch differ only in the filter, reach and inflation they pass. Each accepted press cancels the
 * vanilla action, sends a packet with the projectile's entity id to the server, and plays local
 * feedback.
 */
package net.mcreator.cybercraft.slowmo.client;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.faint.FeintCombatOverlayFlashClient;
import net.mcreator.cybercraft.network.DeflectArrowPacket;
import net.mcreator.cybercraft.slowmo.engine.CombatProjectileDeflection;
import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.ProjectileCatchHandler;
import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArrowAttackBlocker {

    private ArrowAttackBlocker() {
    }

    /**
     * HIGHEST priority lets this listener cancel the press before lower-priority listeners act on
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractionKeyTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack and use presses are of interest; any other interaction key passes through
        // untouched.
        if (!event.isAttack() && !event.isUseItem()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // No player, no level, an open screen or inactive Sandevistan interaction leaves the press
        // to vanilla.
        if (player == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null || !SandevistanInteractionHooks.isActive(player)) {
            return;
        }

        if (event.isAttack()) {
            Projectile projectile = getTargetedProjectile(player);
            // Without a targeted projectile the attack proceeds as a normal swing.
            if (projectile == null) return;

            // The attack press deflects the targeted projectile instead of swinging.
            event.setCanceled(true);
            event.setSwingHand(false);

            // The server gets only the entity id; the flash, burst and particles that follow play
            // locally without waiting for a reply.
            ReaperDork.PACKET_HANDLER.sendToServer(DeflectArrowPacket.deflect(projectile.m_19879_()));
            FeintCombatOverlayFlashClient.trigger();

            // The burst is placed 0.15 above the projectile's position, the same point the local
            // particles use.
            ParticleTemporalHooks.registerNormalSpeedBurst(minecraft.f_91073_, projectile.m_20185_(), projectile.m_20186_() + 0.15D, projectile.m_20189_());
            spawnLocalDeflectionParticles(minecraft, projectile);
            return;
        }

        // Reached only for a use press, since the attack branch always returns.
        Projectile catchableProjectile = getTargetedCatchableProjectile(player);
        if (catchableProjectile == null) return;

        // The use press raises the hand and asks the server to catch the projectile.
        event.setCanceled(true);
        event.setSwingHand(false);

        // The hand raise starts before the packet is sent, so the animation plays even though the
        // server decides the catch.
        ProjectileCatchFirstPersonClient.triggerCatchRaise();

        ReaperDork.PACKET_HANDLER.sendToServer(DeflectArrowPacket.catchProjectile(catchableProjectile.m_19879_()));
    }

    /**
     * Both boolean helpers run the full targeting search, so each call repeats the crosshair check
     * and ray cast.
     */
    public static boolean isProjectileInteractionTargeted(LocalPlayer player) {
        return getTargetedProjectile(player) != null;
    }

    public static boolean isCatchableProjectileInteractionTargeted(LocalPlayer player) {
        return getTargetedCatchableProjectile(player) != null;
    }

    public static Projectile getTargetedProjectile(LocalPlayer player) {
        // Deflecting reaches 3 blocks along the camera ray and inflates hitboxes by 0.45 on every
        // side.
        return getTargetedProjectile(player, CombatProjectileDeflection::isProjectileInteractionAllowed, 3.0D, 0.45D);
    }

    public static Projectile getTargetedCatchableProjectile(LocalPlayer player) {
        // Catching uses a shorter reach and a tighter hitbox than deflecting.
        return getTargetedProjectile(
                player,
                projectile -> ProjectileCatchHandler.canCatchProjectile(player, projectile),
                ProjectileCatchHandler.CATCH_INTERACTION_REACH,
                ProjectileCatchHandler.CATCH_HITBOX_INFLATION
        );
    }

    private static Projectile getTargetedProjectile(
            LocalPlayer player,
            Predicate<Projectile> filter,
            double interactionReach,
            double hitboxInflation
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The guard is repeated because the public helpers can call this without going through the
        // key handler.
        if (player == null || minecraft.f_91073_ == null || minecraft.f_91080_ != null || !SandevistanInteractionHooks.isActive(player)) {
            return null;
        }

        // First respect vanilla's own crosshair target, but only if it is also within the
        // given reach and inflated hitbox.
        if (minecraft.f_91077_ instanceof EntityHitResult directHit
                && directHit.m_82443_() instanceof Projectile directProjectile
                && !directProjectile.m_213877_()
                && filter.test(directProjectile)
                && isInsideExpandedTargetBox(player, directProjectile, interactionReach, hitboxInflation)) {
            return directProjectile;
        }

        // Otherwise cast the camera ray against each nearby projectile's inflated hitbox and
        // pick the nearest intersection among projectiles in line of sight.
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        // A near-zero look vector cannot be normalized into a direction, so no target is returned.
        if (look.m_82556_() < 0.0000001D) return null;
        look = look.m_82541_();

        // end is eye plus the unit look vector times the reach; with reach 3 it lies 3 blocks
        // ahead.
        Vec3 end = eye.m_82549_(look.m_82490_(interactionReach));
        // The search box is grown by the inflation plus one block, so projectiles whose inflated
        // hitbox touches the ray near its ends are still gathered; with inflation 0.45 the box
        // around the ray segment grows by 1.45 per side.
        AABB candidateBox = new AABB(eye, end).m_82400_(hitboxInflation + 1.0D);

        List<Projectile> projectiles = minecraft.f_91073_.m_6443_(
                Projectile.class,
                candidateBox,
                projectile -> projectile != null
                        && !projectile.m_213877_()
                        && filter.test(projectile)
        );

        Projectile bestProjectile = null;
        double bestHitDistanceSquared = Double.POSITIVE_INFINITY;

        for (Projectile projectile : projectiles) {
            // Projectiles without line of sight are skipped even when the ray crosses their
            // hitbox.
            if (!player.m_142582_(projectile)) continue;
            AABB hitbox = projectile.m_20191_().m_82400_(hitboxInflation);
            // An empty result means the ray segment misses the inflated hitbox.
            Optional<Vec3> hit = hitbox.m_82371_(eye, end);
            if (hit.isEmpty()) continue;

            // Candidates are ranked by squared distance from the eye to their hit point; with
            // strict <, the first of two equally near projectiles is kept.
            double hitDistanceSquared = eye.m_82557_(hit.get());
            if (hitDistanceSquared < bestHitDistanceSquared) {
                bestHitDistanceSquared = hitDistanceSquared;
                bestProjectile = projectile;
            }
        }

        return bestProjectile;
    }

    /** Returns true when the camera ray, up to {@code interactionReach}, intersects the
     *  projectile's hitbox inflated by {@code hitboxInflation}. */
    private static boolean isInsideExpandedTargetBox(
            LocalPlayer player, Projectile projectile, double interactionReach, double hitboxInflation) {
        // The crosshair target must still be visible, so a projectile behind a wall is rejected
        // here and left to the ray search.
        if (player == null || projectile == null || projectile.m_213877_() || !player.m_142582_(projectile)) {
            return false;
        }
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        if (look.m_82556_() < 0.0000001D) return false;
        // The look vector is normalized before scaling so the reach is measured in blocks.
        Vec3 end = eye.m_82549_(look.m_82541_().m_82490_(interactionReach));
        AABB hitbox = projectile.m_20191_().m_82400_(hitboxInflation);
        return hitbox.m_82371_(eye, end).isPresent();
    }

    private static void spawnLocalDeflectionParticles(Minecraft minecraft, Projectile projectile) {
        // A projectile removed since targeting gets no particles.
        if (minecraft.f_91073_ == null || projectile == null || projectile.m_213877_()) return;

        double x = projectile.m_20185_();
        double y = projectile.m_20186_() + 0.15D;
        double z = projectile.m_20189_();

        // One particle at the centre with zero velocity marks the deflection point.
        minecraft.f_91073_.m_7106_(ParticleTypes.f_123747_, x, y, z, 0.0D, 0.0D, 0.0D);

        // Fourteen particles fly out with each velocity component centred on zero and scaled by
        // 0.45, within ±0.225 for a random draw in [0, 1).
        for (int i = 0; i < 14; i++) {
            double vx = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.45D;
            double vy = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.45D;
            double vz = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.45D;
            minecraft.f_91073_.m_7106_(ParticleTypes.f_175830_, x, y, z, vx, vy, vz);
        }

        // Ten more use a slightly smaller spread, each component scaled by 0.4, within ±0.2.
        for (int i = 0; i < 10; i++) {
            double vx = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.4D;
            double vy = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.4D;
            double vz = (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 0.4D;
            minecraft.f_91073_.m_7106_(ParticleTypes.f_123797_, x, y, z, vx, vy, vz);
        }
    }
}
