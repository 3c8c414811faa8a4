/*
 * Passes each non-null ticker from SpriteContents.createTicker to
 * VanillaTemporalTextureAnimationController.wrapIfTemporallySlowed, along with the sprite's
 * m_246162_() value, and returns whatever that call gives back.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.animation.VanillaTemporalTextureAnimationController;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.SpriteTicker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpriteContents.class)
public abstract class SpriteContentsTemporalTextureAnimationMixin {
    @Inject(method = "createTicker", at = @At("RETURN"), cancellable = true)
    private void cybercraft$wrapTemporalTextureAnimation(CallbackInfoReturnable<SpriteTicker> cir) {
        SpriteTicker original = cir.getReturnValue();
        // A null ticker is returned unchanged, so the controller is never handed a null original.
        if (original == null) {
            return;
        }

        SpriteContents sprite = (SpriteContents) (Object) this;
        cir.setReturnValue(VanillaTemporalTextureAnimationController.wrapIfTemporallySlowed(sprite.m_246162_(), original));
    }
}
