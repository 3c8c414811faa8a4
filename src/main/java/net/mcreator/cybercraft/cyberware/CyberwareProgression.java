/*
 * Keeps a player's reputation level between 0 and 100, plus leftover experience toward the next
 * level, in the capability variables, and turns that level into a cyberware capacity limit.
 * addReputationExperience is the only method here that writes state. It adds experience, then
 * spends it level by level using getExperienceRequiredForNextLevel, and marks the variables for
 * sync. The read-only helpers clamp their input the same way. This means progress bars and install
 * checks stay consistent with how experience is stored.
 */
package net.mcreator.cybercraft.cyberware;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class CyberwareProgression {

    public static final int MINIMUM_REPUTATION_LEVEL = 0;
    public static final int MAXIMUM_REPUTATION_LEVEL = 100;

    public static final int MINIMUM_CAPACITY = 20;
    public static final int MAXIMUM_CAPACITY = 200;

    private CyberwareProgression() {
    }

    /**
     * Adds reputation experience and automatically levels up the player when they have enough experience.
     */
    public static void addReputationExperience(Player player, int amount) {
        // Nothing happens for a null player, a level whose m_5776_ is true, or a non-positive
        // amount, so experience can never be removed through this method.
        if (player == null || player.m_9236_().m_5776_() || amount <= 0)
            return;

        player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
            // The stored level is clamped first so that the loop below always starts from a valid
            // index.
            vars.ReputationLevel = Mth.m_14045_(vars.ReputationLevel, MINIMUM_REPUTATION_LEVEL,
                    MAXIMUM_REPUTATION_LEVEL);

            // A player already at the cap gains nothing, and any stray experience is cleared.
            if (vars.ReputationLevel >= MAXIMUM_REPUTATION_LEVEL) {
                vars.ReputationLevel = MAXIMUM_REPUTATION_LEVEL;
                vars.ReputationExperience = 0;
                vars.markSyncDirty();
                return;
            }

            // Math.max keeps stored experience non-negative, even if the sum comes out negative.
            vars.ReputationExperience = Math.max(0, vars.ReputationExperience + amount);

            // One call can grant several levels, because the surplus carries over. From level 0
            // with 0 experience, adding 250 spends 100 (level 1, 150 left), then 125 (level 2, 25
            // left), then stops because 150 is needed.
            while (vars.ReputationLevel < MAXIMUM_REPUTATION_LEVEL) {
                int requiredExperience = getExperienceRequiredForNextLevel(vars.ReputationLevel);

                if (vars.ReputationExperience < requiredExperience)
                    break;

                vars.ReputationExperience -= requiredExperience;
                vars.ReputationLevel++;
            }

            // Reaching the cap inside the loop throws away any leftover experience, matching the
            // early-return case.
            if (vars.ReputationLevel >= MAXIMUM_REPUTATION_LEVEL) {
                vars.ReputationLevel = MAXIMUM_REPUTATION_LEVEL;
                vars.ReputationExperience = 0;
            }

            vars.markSyncDirty();
        });
    }

    /**
     * Returns the experience required to reach the next level, or 0 at the maximum level.
     */
    public static int getExperienceRequiredForNextLevel(int reputationLevel) {
        int level = Mth.m_14045_(reputationLevel, MINIMUM_REPUTATION_LEVEL, MAXIMUM_REPUTATION_LEVEL);

        if (level >= MAXIMUM_REPUTATION_LEVEL)
            return 0;

        // Gradually slowly increasing cost;
        // level 0 => 100, level 99 => 2575
        return 100 + level * 25;
    }

    /**
     * Returns the progress towards the next reputation level, from 0 to 1.
     */
    public static float getReputationProgress(CybercraftModVariables.PlayerVariables vars) {
        if (vars == null)
            return 0.0F;

        // The cap is reported as full progress, not as a division by the zero requirement.
        if (vars.ReputationLevel >= MAXIMUM_REPUTATION_LEVEL)
            return 1.0F;

        int requiredExperience = getExperienceRequiredForNextLevel(vars.ReputationLevel);

        if (requiredExperience <= 0)
            return 1.0F;

        // For example, level 2 with 75 experience gives 75 / 150 = 0.5. A stored value above the
        // requirement still shows as at most 1.
        return Mth.m_14036_((float) vars.ReputationExperience / (float) requiredExperience, 0.0F, 1.0F);
    }

    /**
     * Gets maximum cyberware capacity depending on the player reputation level
     */
    public static int getMaximumCyberwareCapacity(int reputationLevel) {
        int level = Mth.m_14045_(reputationLevel, MINIMUM_REPUTATION_LEVEL, MAXIMUM_REPUTATION_LEVEL);
        // This interpolates linearly from 20 to 200 with integer division. Level 50 gives 20 +
        // 9000 / 100 = 110, and level 33 gives 20 + 5940 / 100 = 79 after truncation.
        return MINIMUM_CAPACITY + ((level - MINIMUM_REPUTATION_LEVEL) * (MAXIMUM_CAPACITY - MINIMUM_CAPACITY)
                / (MAXIMUM_REPUTATION_LEVEL - MINIMUM_REPUTATION_LEVEL));
    }

    /**
     * Checks if the player have enough cyberware capacity to install a new implant
     */
    public static boolean canInstallCyberware(CybercraftModVariables.PlayerVariables vars, int implantCapacityCost) {
        // A null variables object or a negative cost is refused, not treated as freeing capacity.
        if (vars == null || implantCapacityCost < 0)
            return false;

        int maximumCapacity = getMaximumCyberwareCapacity(vars.ReputationLevel);

        // The limit is inclusive: at level 0, with 15 used and a cost of 5, the total of 20 still
        // fits.
        return vars.CyberwareCapacityUsed + implantCapacityCost <= maximumCapacity;
    }
}
