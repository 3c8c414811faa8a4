package net.mcreator.cybercraft.slowmo.engine;

/**
 * Converts a continuous visual time scale into a deterministic sequence of client steps.
 *
 * <p>Each call adds the scale to the accumulated progress; a step is allowed once a whole step has built up.</p>
 */
public final class VisualTemporalAccumulator {
    private double progress;

    /**
     * Scale 0.4 gives sums 0.4, 0.8, 1.2; the third call steps and carries 0.2. A scale of 1 or
     * more always steps and clears progress.
     */
    public boolean allowStep(double scale) {
        if (scale >= 1.0D) {
            progress = 0.0D;
            return true;
        }
        if (scale <= 0.0D) {
            return false;
        }

        progress += scale;
        if (progress >= 1.0D) {
            progress -= 1.0D;
            return true;
        }
        return false;
    }

    public void reset() {
        progress = 0.0D;
    }
}
