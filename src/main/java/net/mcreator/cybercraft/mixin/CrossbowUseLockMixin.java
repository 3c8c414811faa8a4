/*
 * Blocks crossbow use while the player has the SANDEVISTAN_BOOST effect and the crossbow in that
 * hand passes the CrossbowItem.m_40932_ check. In that case use returns
 * InteractionResultHolder.m_19100_ of the stack at the method head. Every other case goes on to
 * the normal use.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CrossbowItem.class)
public abstract class CrossbowUseLockMixin {

	@Inject(method = "use", at = @At("HEAD"), cancellable = true)
	private void cybercraft$blockChargedCrossbowDuringSubAbility(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
		if (player == null || !player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()))
			return;
		ItemStack stack = player.m_21120_(hand);
		if (stack.m_41619_() || !(stack.m_41720_() instanceof CrossbowItem) || !CrossbowItem.m_40932_(stack))
			return;
		// Setting the return value at the head means none of the vanilla use method runs for this
		// call.
		cir.setReturnValue(InteractionResultHolder.m_19100_(stack));
	}

}
