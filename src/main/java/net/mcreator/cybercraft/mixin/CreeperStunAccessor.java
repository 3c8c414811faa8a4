/*
 * Mixin accessor exposing setters for a Creeper's swell and oldSwell fields, so other code can
 * write them directly.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Creeper.class)
public interface CreeperStunAccessor {
	@Accessor("swell")
	void reaperdork$setSwell(int value);

	@Accessor("oldSwell")
	void reaperdork$setOldSwell(int value);
}
