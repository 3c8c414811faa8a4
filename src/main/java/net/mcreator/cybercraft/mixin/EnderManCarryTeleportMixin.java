/*
 * Mixin invoker interface that exposes EnderMan's teleport method, so other code can call it by
 * casting an EnderMan to this interface.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.monster.EnderMan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EnderMan.class)
public interface EnderManCarryTeleportMixin {

	@Invoker("teleport")
	boolean reaperdork$teleportRandomly();
}
