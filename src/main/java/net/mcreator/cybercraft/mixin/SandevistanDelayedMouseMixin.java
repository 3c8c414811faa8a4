/*
 * Cancels MouseHandler.onPress at its head whenever SandevistanDelayedInputClient.queueMouse takes
 * the button event; otherwise vanilla handling runs.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.slowmo.SandevistanDelayedInputClient;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class SandevistanDelayedMouseMixin {
    /**
     * The descriptor picks onPress with the window handle as long and button, action and modifiers
     * as ints. The handler repeats them before the CallbackInfo, and cancellable is needed for
     * ci.cancel.
     */
    @Inject(method = "onPress(JIII)V", at = @At("HEAD"), cancellable = true)
    private void reaperdork$delayMouse(long window, int button, int action, int modifiers, CallbackInfo ci) {
        // When queueMouse accepts the click, vanilla onPress is cancelled for it.
        if (SandevistanDelayedInputClient.queueMouse(window, button, action, modifiers))
            ci.cancel();
    }
}
