/*
 * Makes a drowned go back for a trident it has thrown, using the trident-away tag and the
 * trident's UUID stored in the drowned's persistent data to look the trident up in the server
 * level. The goal runs only once the trident's f_19797_ count reaches 20. Each tick it then paths
 * or steers toward the trident, and when the trident is inside an inflated box around the drowned,
 * it equips a new trident and removes the thrown one. Whenever the trident can't be found, or is
 * recovered, both tags are cleared, which keeps the goal from starting again.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public final class DrownedTridentRecoveryGoal extends Goal {

    /**
     * Both keys are public so other code can write and read the same entries; the drop handler
     * reads the away tag.
     */
    public static final String TRIDENT_AWAY_TAG = "CybercraftTridentAway";
    public static final String TRIDENT_UUID_TAG = "CybercraftThrownTridentUUID";

    private static final int RECOVERY_DELAY_TICKS = 20;
    private static final double RECOVERY_SPEED = 1.2D;
    private static final double PICKUP_REACH_HORIZONTAL = 1.75D;
    private static final double PICKUP_REACH_VERTICAL = 2.25D;
    /**
     * 25 squared is 5 blocks; on land, direct steering toward the trident is used only within this
     * range.
     */
    private static final double DIRECT_APPROACH_DISTANCE_SQUARED = 25.0D;
    private static final double DIRECT_APPROACH_SPEED = 1.35D;
    private static final int STUCK_FALLBACK_TICKS = 10;
    /**
     * The squared distance must shrink by more than 0.01 in one tick to count as progress, so 16.0
     * falling to 15.995 still adds a stuck tick.
     */
    private static final double PROGRESS_EPSILON_SQUARED = 0.01D;
    private static final int NAVIGATION_REFRESH_INTERVAL = 2;
    private static final int DOLPHINS_GRACE_DURATION = 10;

    private final Drowned drowned;
    private ThrownTrident trackedTrident;
    private int navigationCooldown;
    private int noProgressTicks;
    private double lastDistanceSquared = Double.MAX_VALUE;

    public DrownedTridentRecoveryGoal(Drowned drowned) {
        this.drowned = drowned;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Checks the tag first so drowned without a thrown trident skip the UUID lookup; a tag with no
     * matching live trident is cleared, so later checks fail at the first step.
     */
    @Override
    public boolean m_8036_() {
        if (!hasTridentAwayState())
            return false;
        this.trackedTrident = findTrackedTrident();
        if (this.trackedTrident == null) {
            clearRecoveryState();
            return false;
        }
        return this.trackedTrident.f_19797_ >= RECOVERY_DELAY_TICKS;
    }

    @Override
    public boolean m_8045_() {
        if (!hasTridentAwayState())
            return false;
        if (this.trackedTrident == null || this.trackedTrident.m_213877_())
            this.trackedTrident = findTrackedTrident();
        if (this.trackedTrident == null) {
            clearRecoveryState();
            return false;
        }
        return this.trackedTrident.f_19797_ >= RECOVERY_DELAY_TICKS;
    }

    /**
     * Resetting the cooldown to 0 makes the first land tick request a path at once, since the
     * decrement takes it to -1.
     */
    @Override
    public void m_8056_() {
        this.navigationCooldown = 0;
        this.noProgressTicks = 0;
        this.lastDistanceSquared = Double.MAX_VALUE;
        this.drowned.m_6710_(null);
        this.drowned.m_21561_(false);
        this.drowned.m_21573_().m_26573_();
        if (this.drowned.m_20069_())
            setRecoverySwimming(true);
    }

    @Override
    public void m_8037_() {
        if (this.trackedTrident == null || this.trackedTrident.m_213877_()) {
            this.trackedTrident = findTrackedTrident();
            if (this.trackedTrident == null) {
                clearRecoveryState();
                return;
            }
        }
        if (this.trackedTrident.f_19797_ < RECOVERY_DELAY_TICKS) {
            this.drowned.m_21573_().m_26573_();
            return;
        }
        this.drowned.m_6710_(null);
        this.drowned.m_21561_(false);
        boolean underwaterRecovery = this.drowned.m_20069_();
        setRecoverySwimming(underwaterRecovery);
        // The effect is reapplied for 10 ticks on every underwater tick, so it holds while
        // swimming and runs out about half a second after leaving water.
        if (underwaterRecovery)
            this.drowned.m_7292_(new MobEffectInstance(MobEffects.f_19593_, DOLPHINS_GRACE_DURATION, 1, false, false, false));
        this.drowned.m_21563_().m_24960_(this.trackedTrident, 30.0F, 30.0F);
        double distanceSquared = this.drowned.m_20280_(this.trackedTrident);
        if (isTridentWithinPickupReach()) {
            recoverTrident();
            return;
        }
        if (distanceSquared < this.lastDistanceSquared - PROGRESS_EPSILON_SQUARED)
            this.noProgressTicks = 0;
        else
            this.noProgressTicks++;
        this.lastDistanceSquared = distanceSquared;
        // Underwater, the goal requests a path and also steers straight at the trident on every
        // tick; a path that fails to start forces the stuck counter to at least 10.
        if (underwaterRecovery) {
            boolean pathStarted = this.drowned.m_21573_().m_5624_(this.trackedTrident, RECOVERY_SPEED);
            this.drowned.m_21566_().m_6849_(this.trackedTrident.m_20185_(), this.trackedTrident.m_20186_(), this.trackedTrident.m_20189_(),
                    DIRECT_APPROACH_SPEED);
            this.drowned.m_21563_().m_24960_(this.trackedTrident, 45.0F, 45.0F);
            // Setting the cooldown to 2 means the first tick back on land only lowers it to 1 and
            // waits one more tick before pathing.
            this.navigationCooldown = NAVIGATION_REFRESH_INTERVAL;
            if (!pathStarted)
                this.noProgressTicks = Math.max(this.noProgressTicks, STUCK_FALLBACK_TICKS);
            return;
        }
        if (--this.navigationCooldown <= 0) {
            this.navigationCooldown = NAVIGATION_REFRESH_INTERVAL;
            boolean pathStarted = this.drowned.m_21573_().m_5624_(this.trackedTrident, RECOVERY_SPEED);
            if (!pathStarted)
                this.noProgressTicks = Math.max(this.noProgressTicks, STUCK_FALLBACK_TICKS);
        }
        // On land, direct steering takes over within 5 blocks once navigation reports done or 10
        // ticks pass without progress; for example, a failed path at squared distance 16 steers
        // straight on the same tick.
        if (distanceSquared <= DIRECT_APPROACH_DISTANCE_SQUARED && (this.drowned.m_21573_().m_26571_() || this.noProgressTicks >= STUCK_FALLBACK_TICKS))
            this.drowned.m_21566_().m_6849_(this.trackedTrident.m_20185_(), this.trackedTrident.m_20186_(), this.trackedTrident.m_20189_(),
                    DIRECT_APPROACH_SPEED);
    }


    @Override
    public void m_8041_() {
        this.drowned.m_21573_().m_26573_();
        setRecoverySwimming(false);
        this.trackedTrident = null;
        this.navigationCooldown = 0;
        this.noProgressTicks = 0;
        this.lastDistanceSquared = Double.MAX_VALUE;
    }

    /**
     * The box is the drowned's own bounds grown by 1.75 sideways and 2.25 up and down, and the
     * trident's position must fall inside it.
     */
    private boolean isTridentWithinPickupReach() {
        if (this.trackedTrident == null || this.trackedTrident.m_213877_())
            return false;
        AABB pickupBox = this.drowned.m_20191_().m_82377_(PICKUP_REACH_HORIZONTAL, PICKUP_REACH_VERTICAL, PICKUP_REACH_HORIZONTAL);
        return pickupBox.m_82390_(this.trackedTrident.m_20182_());
    }

    private boolean hasTridentAwayState() {
        return this.drowned.getPersistentData().m_128471_(TRIDENT_AWAY_TAG);
    }

    /**
     * Returns null off a server level, when no UUID is stored, or when the UUID resolves to
     * anything other than a live thrown trident.
     */
    private ThrownTrident findTrackedTrident() {
        if (!(this.drowned.m_9236_() instanceof ServerLevel serverLevel))
            return null;
        if (!this.drowned.getPersistentData().m_128403_(TRIDENT_UUID_TAG))
            return null;
        UUID tridentUuid = this.drowned.getPersistentData().m_128342_(TRIDENT_UUID_TAG);
        if (serverLevel.m_8791_(tridentUuid) instanceof ThrownTrident trident && !trident.m_213877_())
            return trident;
        return null;
    }

    /**
     * A drowned already holding something in the main hand gives up, clears the tags and leaves
     * the thrown trident in place; otherwise it gets a new one-item trident stack, not the thrown
     * trident's own item.
     */
    private void recoverTrident() {
        if (this.trackedTrident == null || this.trackedTrident.m_213877_()) {
            clearRecoveryState();
            return;
        }
        if (!this.drowned.m_21205_().m_41619_()) {
            clearRecoveryState();
            return;
        }
        ItemStack recoveredTrident = new ItemStack(Items.f_42713_, 1);
        this.drowned.m_8061_(EquipmentSlot.MAINHAND, recoveredTrident);
        this.trackedTrident.m_146870_();
        clearRecoveryState();
        this.drowned.m_21573_().m_26573_();
        setRecoverySwimming(false);
        this.trackedTrident = null;
    }

    private void setRecoverySwimming(boolean enabled) {
        this.drowned.m_32398_(enabled);
        this.drowned.m_5844_();
    }

    /**
     * Removing both tags ends recovery, since the start and continue checks both return false
     * without the away tag.
     */
    private void clearRecoveryState() {
        this.drowned.getPersistentData().m_128473_(TRIDENT_AWAY_TAG);
        this.drowned.getPersistentData().m_128473_(TRIDENT_UUID_TAG);
    }
}
