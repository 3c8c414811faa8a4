/*
 * Holds one continuous and one discrete accumulator, both created when the class loads and shared
 * by every caller of the two accessors.
 */
package net.mcreator.cybercraft.slowmo.engine;

public class SlowmoEngine {

    private static final ContinuousAccumulator CONTINUOUS = new ContinuousAccumulator();
    private static final DiscreteAccumulator DISCRETE = new DiscreteAccumulator();

    public static ContinuousAccumulator continuous() {
        return CONTINUOUS;
    }

    public static DiscreteAccumulator discrete() {
        return DISCRETE;
    }
}
