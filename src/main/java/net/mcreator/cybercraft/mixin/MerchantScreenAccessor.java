/*
 * Exposes the merchant screen's private scrollOff field as a read-only int through a
 * Mixin-generated getter.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
	@Accessor("scrollOff")
	int reaperdork$getScrollOff();
}
