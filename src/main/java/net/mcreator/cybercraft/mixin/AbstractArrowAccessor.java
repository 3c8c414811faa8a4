/*
 * Mixin invoker that exposes AbstractArrow's getPickupItem as cybercraft$getPickupItem, so other
 * code can call it by casting an arrow to this interface.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
	@Invoker("getPickupItem")
	ItemStack cybercraft$getPickupItem();
}
