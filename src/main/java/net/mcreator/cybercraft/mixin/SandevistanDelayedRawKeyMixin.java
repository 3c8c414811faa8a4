/*
 * Lets SandevistanDelayedInputClient override raw key-down queries for the game window, so code
 * polling a key sees the delayed state instead of the physical one.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.cybercraft.client.slowmo.SandevistanDelayedInputClient;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InputConstants.class)
public abstract class SandevistanDelayedRawKeyMixin {
    @Inject(method = "isKeyDown(JI)Z", at = @At("HEAD"), cancellable = true)
    private static void reaperdork$delayRawKey(long window, int key, CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = Minecraft.m_91087_();
        // Queries for other windows, or made while the Minecraft instance is null, fall through to
        // the real check.
        if (mc == null || window != mc.m_91268_().m_85439_())
            return;

        Boolean delayed = SandevistanDelayedInputClient.getDelayedPhysicalKey(key);
        // A null result means no override, and the physical state is returned.
        if (delayed != null)
            cir.setReturnValue(delayed);
    }
}
