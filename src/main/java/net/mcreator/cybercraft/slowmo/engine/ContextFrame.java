/*
 * Pairs one context type with the entity it applies to.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.world.entity.Entity;

public record ContextFrame(ContextType type,
                           Entity entity){}
