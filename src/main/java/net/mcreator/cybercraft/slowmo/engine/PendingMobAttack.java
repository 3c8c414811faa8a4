/*
 * A deferred melee attack: the attacker and target ids, their dimension, and the tick at which it
 * falls due.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record PendingMobAttack(
		UUID attackerId,
		UUID targetId,
		ResourceKey<Level> dimension,
		long executeTick) {
}
