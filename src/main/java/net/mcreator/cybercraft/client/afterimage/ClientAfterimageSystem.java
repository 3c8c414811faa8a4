/*
 * Spawns Sandevistan afterimage snapshots of the local player once per client tick while the main
 * or boost Sandevistan effect is active. Each tick first ages the existing snapshots, then takes
 * one of two paths. The custom-animation path samples the player's position on every second tick
 * that moves, and bridges the jump from the last ordinary snapshot. The ordinary path drops a
 * snapshot slightly behind the previous position once the player has covered 0.6. Both paths end
 * in spawnAfterimageAt, which records the last snapshot position so every spacing check keeps
 * snapshots 0.45 apart; resetSystem clears the shared static state.
 */
package net.mcreator.cybercraft.client.afterimage;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.mcreator.cybercraft.client.animation.CombatDashInput;
import net.mcreator.cybercraft.client.animation.CombatGuardClient;
import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class ClientAfterimageSystem {
    /**
     * Moving ticks counted between animation-path spawns; with 2, a snapshot is tried on every
     * second tick that moves more than 0.02.
     */
    private static final int ANIMATION_SPAWN_INTERVAL = 2;
    /**
     * Square of 0.02, compared with the squared per-tick movement so idle animation ticks are
     * skipped without a square root.
     */
    private static final double MINIMUM_ANIMATION_MOVEMENT_SQUARED = 0.0004;
    private static final double MINIMUM_SNAPSHOT_SPACING = 0.45;
    /**
     * Must equal MINIMUM_SNAPSHOT_SPACING squared (0.45 * 0.45 = 0.2025), or the squared checks
     * and the 0.45 steps would disagree.
     */
    private static final double MINIMUM_SNAPSHOT_SPACING_SQUARED = 0.2025;
    /**
     * Lifetime given to each local snapshot; remote snapshots use 40 instead.
     */
    private static final int AFTERIMAGE_LIFETIME = 200;

    /**
     * Position used by the ordinary path to measure movement and as the base of the trailing
     * snapshot; the animation path also updates it so switching paths does not read as one huge
     * move.
     */
    private static double lastX;
    private static double lastY;
    private static double lastZ;

    /**
     * Position at the previous animation tick, valid only while animationPositionInitialized is
     * true.
     */
    private static double previousAnimationX;
    private static double previousAnimationY;
    private static double previousAnimationZ;

    /**
     * Position of the most recently added snapshot, valid only while
     * lastSnapshotPositionInitialized is true; every spacing check measures from here.
     */
    private static double lastSnapshotX;
    private static double lastSnapshotY;
    private static double lastSnapshotZ;

    private static boolean initialized;
    private static boolean animationPositionInitialized;
    private static boolean lastSnapshotPositionInitialized;
    /**
     * While set, the next animation spawn slot runs a second gap bridge instead of a spaced spawn.
     */
    private static boolean animationTransitionPending;
    private static int animationSpawnTicks;

    private ClientAfterimageSystem() {
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase makes the work run once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no player or world, all state is cleared so tracking later starts fresh.
        if (player == null || minecraft.f_91073_ == null) {
            resetSystem();
            return;
        }

        // Ages every snapshot once a client tick and removes those at their max age.
        AfterimageManager.tick();

        boolean mainSandevistanActive = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
        boolean boostSandevistanActive = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
        boolean sandevistanActive = mainSandevistanActive || boostSandevistanActive;

        // The animation layer is only queried while Sandevistan is active.
        boolean customAnimationActive = sandevistanActive && isCustomAnimationActive(player);

        if (customAnimationActive) {
            handleCustomAnimationAfterimages(player);
            return;
        }

        // Leaving, or never entering, the animation path drops its state, so the next animation
        // start bridges again from the last snapshot.
        animationPositionInitialized = false;
        animationTransitionPending = false;
        animationSpawnTicks = 0;

        if (!sandevistanActive) {
            resetSystem();
            return;
        }

        handleNormalSandevistanAfterimages(player, boostSandevistanActive);
    }

    private static void handleCustomAnimationAfterimages(LocalPlayer player) {
        double currentX = player.m_20185_();
        double currentY = player.m_20186_();
        double currentZ = player.m_20189_();

        // First animation tick records the start position and sets the counter to 1, so the very
        // next moving tick already reaches the interval of 2.
        if (!animationPositionInitialized) {
            previousAnimationX = currentX;
            previousAnimationY = currentY;
            previousAnimationZ = currentZ;
            animationPositionInitialized = true;
            animationSpawnTicks = 1;

            // Connect the last ordinary snapshot to the first animation snapshot.
            fillAnimationTransitionGap(player, currentX, currentY, currentZ);
            // The bridge just run covers the gap up to this tick; the pending flag adds a second
            // bridge at the first spawn slot to cover the distance the animation moves after it.
            animationTransitionPending = true;

            // Keeps the ordinary path's previous position current, so returning to that path does
            // not count the whole animation as one move.
            synchronizeNormalPosition(currentX, currentY, currentZ);
            initialized = true;
            return;
        }

        double movementX = currentX - previousAnimationX;
        double movementY = currentY - previousAnimationY;
        double movementZ = currentZ - previousAnimationZ;

        double movementSquared =
                movementX * movementX
                        + movementY * movementY
                        + movementZ * movementZ;

        previousAnimationX = currentX;
        previousAnimationY = currentY;
        previousAnimationZ = currentZ;

        // Example: a 0.03 move gives 0.0009 > 0.0004 and counts; a 0.01 move gives 0.0001 and does
        // not.
        if (movementSquared > MINIMUM_ANIMATION_MOVEMENT_SQUARED) {
            animationSpawnTicks++;

            if (animationSpawnTicks >= ANIMATION_SPAWN_INTERVAL) {
                animationSpawnTicks = 0;

                if (animationTransitionPending) {
                    // Bridge the gap between the last snapshot and the current animation position.
                    fillAnimationTransitionGap(player, currentX, currentY, currentZ);
                    animationTransitionPending = false;
                } else {
                    attemptAnimationAfterimage(player, currentX, currentY, currentZ);
                }
            }
        } else {
            // Standing still restarts the count; with a bridge pending it restarts at 1, so the
            // bridge fires on the next moving tick.
            animationSpawnTicks = animationTransitionPending ? 1 : 0;
        }

        synchronizeNormalPosition(currentX, currentY, currentZ);
        initialized = true;
    }

    private static void fillAnimationTransitionGap(
            LocalPlayer player,
            double currentX,
            double currentY,
            double currentZ
    ) {
        // With no earlier snapshot there is nothing to bridge from, so one snapshot goes at the
        // current position without a spacing check.
        if (!lastSnapshotPositionInitialized) {
            spawnAfterimageAt(player, currentX, currentY, currentZ);
            return;
        }

        double startX = lastSnapshotX;
        double startY = lastSnapshotY;
        double startZ = lastSnapshotZ;

        double distanceX = currentX - startX;
        double distanceY = currentY - startY;
        double distanceZ = currentZ - startZ;

        double distance = Math.sqrt(
                distanceX * distanceX
                        + distanceY * distanceY
                        + distanceZ * distanceZ
        );

        // Keep the stable minimum spacing, but do not overfill a tiny gap.
        int bridgeSnapshotCount = (int) Math.floor(distance / MINIMUM_SNAPSHOT_SPACING);

        // Example: a gap of 1.0 gives floor(1.0 / 0.45) = 2 snapshots, at 0.45 and 0.9 along the
        // line; a gap under 0.45 gives 0. Returning here also keeps a zero distance out of the
        // divisions below.
        if (bridgeSnapshotCount <= 0) {
            return;
        }

        // Unit direction scaled to 0.45, so snapshot i lies i * 0.45 from the last snapshot and
        // the final one never passes the current position.
        double stepX = distanceX / distance * MINIMUM_SNAPSHOT_SPACING;
        double stepY = distanceY / distance * MINIMUM_SNAPSHOT_SPACING;
        double stepZ = distanceZ / distance * MINIMUM_SNAPSHOT_SPACING;

        for (int index = 1; index <= bridgeSnapshotCount; index++) {
            spawnAfterimageAt(
                    player,
                    startX + stepX * index,
                    startY + stepY * index,
                    startZ + stepZ * index
            );
        }
    }

    private static void attemptAnimationAfterimage(
            LocalPlayer player,
            double currentX,
            double currentY,
            double currentZ
    ) {
        // Uses the normal 0.45 spacing check; when it fails, this spawn slot produces nothing.
        trySpawnAfterimageAt(player, currentX, currentY, currentZ);
    }

    private static void handleNormalSandevistanAfterimages(
            LocalPlayer player,
            boolean boostSandevistanActive
    ) {
        double currentX = player.m_20185_();
        double currentY = player.m_20186_();
        double currentZ = player.m_20189_();

        // The first ordinary tick only records the position; movement is measured from the next
        // tick on.
        if (!initialized) {
            initialized = true;
            synchronizeNormalPosition(currentX, currentY, currentZ);
            return;
        }

        double movementX = currentX - lastX;
        double movementY = currentY - lastY;
        double movementZ = currentZ - lastZ;

        double distance = Math.sqrt(
                movementX * movementX
                        + movementY * movementY
                        + movementZ * movementZ
        );

        // Below 0.6 the method returns before lastX/Y/Z are updated, so small moves add up across
        // ticks until their total since the last update reaches 0.6.
        if (distance < 0.6) return;

        double horizontalLength = Math.sqrt(
                movementX * movementX
                        + movementZ * movementZ
        );

        // The snapshot is pushed back along the horizontal direction of travel, 0.35 with boost
        // and 0.05 without; Y is never offset.
        double trailingDistance = boostSandevistanActive
                ? 0.35
                : 0.05;

        double snapshotX = lastX;
        double snapshotY = lastY;
        double snapshotZ = lastZ;

        // Purely vertical movement has no horizontal direction, so the snapshot stays at the
        // previous position.
        if (horizontalLength > 0.0001) {
            snapshotX -= movementX / horizontalLength * trailingDistance;
            snapshotZ -= movementZ / horizontalLength * trailingDistance;
        }

        // Example: moving 1.0 along +X with boost puts the snapshot at lastX - 0.35, lastZ
        // unchanged.
        boolean ordinarySnapshotSpawned = trySpawnAfterimageAt(
                player,
                snapshotX,
                snapshotY,
                snapshotZ
        );

        if (!ordinarySnapshotSpawned) {
            // Fall back to a snapshot one minimum spacing from the last one, toward the current position.
            trySpawnMinimumSpacedAfterimageToward(
                    player,
                    currentX,
                    currentY,
                    currentZ
            );
        }

        // Runs after every move of 0.6 or more, whether or not a snapshot was spawned.
        synchronizeNormalPosition(currentX, currentY, currentZ);
    }

    private static boolean trySpawnAfterimageAt(
            LocalPlayer player,
            double x,
            double y,
            double z
    ) {
        // The very first snapshot is always accepted; later ones must be at least 0.45 from the
        // previous snapshot, compared in squared form.
        if (lastSnapshotPositionInitialized) {
            double spacingX = x - lastSnapshotX;
            double spacingY = y - lastSnapshotY;
            double spacingZ = z - lastSnapshotZ;

            double spacingSquared =
                    spacingX * spacingX
                            + spacingY * spacingY
                            + spacingZ * spacingZ;

            if (spacingSquared < MINIMUM_SNAPSHOT_SPACING_SQUARED) {
                return false;
            }
        }

        spawnAfterimageAt(player, x, y, z);
        return true;
    }

    private static boolean trySpawnMinimumSpacedAfterimageToward(
            LocalPlayer player,
            double targetX,
            double targetY,
            double targetZ
    ) {
        // With no earlier snapshot, the target itself becomes the first snapshot.
        if (!lastSnapshotPositionInitialized) {
            return trySpawnAfterimageAt(player, targetX, targetY, targetZ);
        }

        double distanceX = targetX - lastSnapshotX;
        double distanceY = targetY - lastSnapshotY;
        double distanceZ = targetZ - lastSnapshotZ;

        double distanceSquared =
                distanceX * distanceX
                        + distanceY * distanceY
                        + distanceZ * distanceZ;

        // A target closer than 0.45 to the last snapshot spawns nothing and returns false.
        if (distanceSquared < MINIMUM_SNAPSHOT_SPACING_SQUARED) {
            return false;
        }

        double distance = Math.sqrt(distanceSquared);

        // Example: last snapshot at (0,0,0), target at (3,0,4), distance 5: the snapshot lands at
        // (0.27,0,0.36), exactly 0.45 away.
        spawnAfterimageAt(
                player,
                lastSnapshotX + distanceX / distance * MINIMUM_SNAPSHOT_SPACING,
                lastSnapshotY + distanceY / distance * MINIMUM_SNAPSHOT_SPACING,
                lastSnapshotZ + distanceZ / distance * MINIMUM_SNAPSHOT_SPACING
        );

        return true;
    }

    private static void spawnAfterimageAt(
            LocalPlayer player,
            double x,
            double y,
            double z
    ) {
        // Facing overrides apply in priority order: guarding takes m_146908_, then the dash lock,
        // then the combo lock, otherwise f_20883_.
        boolean lockSlideBodyFacing =
                CombatDashInput.shouldLockSandevistanAfterimageFacing(player);

        boolean lockGuardToHead =
                CombatGuardClient.isGuarding();

        boolean lockCombatHeadToBody =
                CombatComboClient.shouldLockSandevistanAfterimageFacing(player);

        float snapshotYaw;

        if (lockGuardToHead) {
            snapshotYaw = player.m_146908_();
        } else if (lockSlideBodyFacing) {
            snapshotYaw = CombatDashInput.getSandevistanAfterimageFacingYaw(player);
        } else if (lockCombatHeadToBody) {
            snapshotYaw = CombatComboClient.getSandevistanAfterimageFacingYaw(player);
        } else {
            snapshotYaw = player.f_20883_;
        }

        // Guard and combo snapshots lock the head to the body, while the dash lock is passed as
        // its own flag.
        boolean lockHeadToBody =
                lockGuardToHead
                        || lockCombatHeadToBody;

        AfterimageManager.add(new AfterimageSnapshot(
                player,
                x,
                y,
                z,
                snapshotYaw,
                AFTERIMAGE_LIFETIME,
                lockSlideBodyFacing,
                lockHeadToBody
        ));

        // Every spawn path ends here, so this is the only place the last-snapshot position
        // advances.
        lastSnapshotX = x;
        lastSnapshotY = y;
        lastSnapshotZ = z;
        lastSnapshotPositionInitialized = true;
    }

    /**
     * An IllegalArgumentException from the animation lookup counts as no custom animation.
     */
    private static boolean isCustomAnimationActive(LocalPlayer player) {
        try {
            return PlayerAnimationAccess
                    .getPlayerAnimLayer(player)
                    .isActive();
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    private static void synchronizeNormalPosition(
            double x,
            double y,
            double z
    ) {
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    private static void resetSystem() {
        initialized = false;
        animationPositionInitialized = false;
        lastSnapshotPositionInitialized = false;
        animationTransitionPending = false;
        animationSpawnTicks = 0;
        // While the green shader is needed, existing snapshots survive the reset and keep showing;
        // otherwise all are removed.
        if (!SandevistanExposureClient.needsGreenShader()) AfterimageManager.clear();
    }
}
