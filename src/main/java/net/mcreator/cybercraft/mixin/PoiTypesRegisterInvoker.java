/*
 * Exposes PoiTypes' registerBlockStates as a static call, so a POI type holder can be linked to a
 * set of block states. The body only runs if the invoker was not applied, and then it throws.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PoiTypes.class)
public interface PoiTypesRegisterInvoker {
	@Invoker("registerBlockStates")
	static void reaperdork$registerBlockStates(Holder<PoiType> poiType, Set<BlockState> states) {
		throw new AssertionError("Mixin invoker not applied");
	}
}
