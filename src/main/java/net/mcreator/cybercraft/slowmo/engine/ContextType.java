/*
 * Kinds of context a frame can carry; NONE is reported when no frame is pushed.
 */
package net.mcreator.cybercraft.slowmo.engine;

public enum ContextType {
    TRAVEL,
    JUMP,
    PROJECTILE,
    KNOCKBACK,
    AI,
    NONE
}
