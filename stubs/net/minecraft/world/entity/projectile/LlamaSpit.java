// Stand-in for Minecraft 1.20.1's LlamaSpit (not the real game): the llama spit entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class LlamaSpit extends net.minecraft.world.entity.projectile.Projectile {
	public LlamaSpit(net.minecraft.world.entity.EntityType<? extends LlamaSpit> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
