/*
 * Exposes MouseHandler's onPress as a callable interface method taking window, button, action and
 * modifiers.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MouseHandler.class)
public interface SandevistanMouseInvoker {
    @Invoker("onPress")
    void reaperdork$replayMousePress(long window, int button, int action, int modifiers);
}
