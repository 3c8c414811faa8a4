/*
 * Mixin accessor that gives a getter and a setter for each of the xPower, yPower and zPower fields
 * of AbstractHurtingProjectile, reached by casting a projectile to this interface. Each pair is
 * bound to its field by name, so the three names must match the target class.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractHurtingProjectile.class)
public interface AbstractHurtingProjectileAccessor {
	@Accessor("xPower")
	double cybercraft$getXPower();

	@Accessor("xPower")
	void cybercraft$setXPower(double value);

	@Accessor("yPower")
	double cybercraft$getYPower();

	@Accessor("yPower")
	void cybercraft$setYPower(double value);

	@Accessor("zPower")
	double cybercraft$getZPower();

	@Accessor("zPower")
	void cybercraft$setZPower(double value);
}
