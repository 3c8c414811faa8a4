package net.mcreator.cybercraft.slowmo.engine;

/**
 * Mutable holder for Ravager animation values: an initialized flag, an attack flag, the previous
 * render time, and the position and rotation of the neck, head and mouth.
 */
public final class RavagerAnimationState {

    public boolean initialized;
    public boolean attackActive;

    public float previousRenderTime;

    public float neckX;
    public float neckY;
    public float neckZ;

    public float neckXRot;
    public float neckYRot;
    public float neckZRot;

    public float headXRot;
    public float headYRot;
    public float headZRot;

    public float mouthXRot;
    public float mouthYRot;
    public float mouthZRot;
}
