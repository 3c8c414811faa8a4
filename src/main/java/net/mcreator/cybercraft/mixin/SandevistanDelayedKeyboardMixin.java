/*
 * Lets SandevistanDelayedInputClient take keyboard events before the game handles them: at the
 * head of keyPress each event is offered to queueKey, and when it returns true vanilla handling
 * for that call is cancelled.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.slowmo.SandevistanDelayedInputClient;
import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class SandevistanDelayedKeyboardMixin {
    @Inject(method = "keyPress(JIIII)V", at = @At("HEAD"), cancellable = true)
    private void reaperdork$delayKeyboard(long window, int key, int scan, int action, int modifiers, CallbackInfo ci) {
        if (SandevistanDelayedInputClient.queueKey(window, key, scan, action, modifiers))
            ci.cancel();
    }
}
