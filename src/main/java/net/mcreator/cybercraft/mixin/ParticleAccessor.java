/*
 * Exposes a particle's level, position, velocity, age, lifetime and alpha fields through
 * Mixin-generated accessors. The temporal mixins read level and position to decide slowing, scale
 * velocity, and save and restore age and lifetime around a tick.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Particle.class)
public interface ParticleAccessor {
	@Accessor("level")
	ClientLevel cybercraft$getLevel();

	@Accessor("x")
	double cybercraft$getX();

	@Accessor("y")
	double cybercraft$getY();

	@Accessor("z")
	double cybercraft$getZ();

	/**
	 * Level and position have only getters; velocity, age, lifetime and alpha can also be written.
	 */
	@Accessor("xd")
	double cybercraft$getVelocityX();

	@Accessor("xd")
	void cybercraft$setVelocityX(double value);

	@Accessor("yd")
	double cybercraft$getVelocityY();

	@Accessor("yd")
	void cybercraft$setVelocityY(double value);

	@Accessor("zd")
	double cybercraft$getVelocityZ();

	@Accessor("zd")
	void cybercraft$setVelocityZ(double value);

	@Accessor("age")
	int cybercraft$getAge();

	@Accessor("age")
	void cybercraft$setAge(int value);

	@Accessor("lifetime")
	int cybercraft$getLifetime();

	@Accessor("lifetime")
	void cybercraft$setLifetime(int value);

	@Accessor("alpha")
	float cybercraft$getAlpha();

	@Accessor("alpha")
	void cybercraft$setAlpha(float value);
}
