package net.mcreator.cybercraft.slowmo.engine;

/**
 * Exposes whether an entity's death is temporally slowed and the partial tick
 * to use for its death animation.
 */
public interface TemporalDeathState {
    boolean cybercraft$isDeathTemporallySlowed();

    /**
     * Takes the real partial tick and returns the one to use for the death animation.
     */
    float cybercraft$getTemporalDeathPartialTick(float actualPartialTick);
}
