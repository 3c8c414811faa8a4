/*
 * Wraps the LocalPlayer.turn call inside MouseHandler.turnPlayer with a condition. The turn goes
 * ahead only when SandevistanDelayedInputClient.queueLook returns false.
 */
package net.mcreator.cybercraft.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import net.mcreator.cybercraft.client.slowmo.SandevistanDelayedInputClient;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MouseHandler.class)
public abstract class SandevistanDelayedLookMixin {
    /**
     * With MixinExtras WrapWithCondition, the handler takes the call's receiver and arguments, and
     * the wrapped call runs only if it returns true.
     */
    @WrapWithCondition(method = "turnPlayer()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private boolean reaperdork$delayLook(LocalPlayer player, double horizontal, double vertical) {
        // When queueLook accepts the turn, the vanilla turn is cancelled for it.
        return !SandevistanDelayedInputClient.queueLook(player, horizontal, vertical);
    }
}
