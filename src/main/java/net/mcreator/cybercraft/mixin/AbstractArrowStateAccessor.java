/*
 * Mixin accessor that lets other code read AbstractArrow's inGround field by casting an arrow to
 * this interface. It gives no setter.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractArrow.class)
public interface AbstractArrowStateAccessor {
	@Accessor("inGround")
	boolean cybercraft$isInGround();
}
