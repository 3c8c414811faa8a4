// Stand-in for Minecraft 1.20.1's AmbientCreature (not the real game): the ambient creature entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.ambient;

public abstract class AmbientCreature extends net.minecraft.world.entity.Mob {
	protected AmbientCreature(net.minecraft.world.entity.EntityType<? extends AmbientCreature> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
