package net.mcreator.cybercraft.slowmo.engine;

/** Controls a time-scaled walk animation position on an entity. */
public interface TemporalWalkAnimationState {
    void cybercraft$beginTemporalWalk(float partialTick);

    /**
     * Takes the scaled partial tick, unlike the plain partial tick passed to begin.
     */
    void cybercraft$advanceTemporalWalk(float scaledPartialTick);

    void cybercraft$disableTemporalWalk();

    boolean cybercraft$isTemporalWalkActive();

    float cybercraft$getTemporalWalkPosition();
}
