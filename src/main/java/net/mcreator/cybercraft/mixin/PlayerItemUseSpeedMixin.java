/*
 * Speeds up item use for players under the Sandevistan boost effect. After each vanilla
 * updatingUsingItem call it runs extra use updates through m_142106_. Eating and drinking get one
 * extra update per call, and every other use animation gets seven. Non-players, players without
 * the effect and players not using an item are left to vanilla.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class PlayerItemUseSpeedMixin {
    /**
     * Extra updates per vanilla call when the use animation is EAT or DRINK.
     */
    private static final int CONSUMABLE_EXTRA_UPDATES = 1;
    /**
     * Extra updates for any other animation, such as a bow or shield.
     */
    private static final int OTHER_ACTION_EXTRA_UPDATES = 7;

    @Shadow
    protected abstract void m_142106_(ItemStack stack);

    @Inject(method = "updatingUsingItem", at = @At("TAIL"))
    private void cybercraft$speedUpItemUse(CallbackInfo ci) {
        LivingEntity living = (LivingEntity) (Object) this;
        if (!(living instanceof Player)) {
            return;
        }
        if (!living.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
            return;
        }
        if (!living.m_6117_()) {
            return;
        }
		// The item is read once here only to pick the update count. The loop re-reads it, because
		// an update can end or change the use.
		ItemStack initialItem = living.m_21211_();
		if (initialItem.m_41619_()) {
            return;
        }
		UseAnim useAnimation = initialItem.m_41780_();
		boolean isEatingOrDrinking = useAnimation == UseAnim.EAT || useAnimation == UseAnim.DRINK;
		int extraUpdates = isEatingOrDrinking ? CONSUMABLE_EXTRA_UPDATES : OTHER_ACTION_EXTRA_UPDATES;

		// Stop one tick short so the vanilla tick still completes the use
		for (int update = 0; update < extraUpdates && living.m_6117_(); ++update) {
			ItemStack currentItem = living.m_21211_();
			if (currentItem.m_41619_() || living.m_21212_() <= 1) {
				break;
			}
			// Runs the same per-tick update through m_142106_ again with the current stack.
			m_142106_(currentItem);
		}
	}
}
