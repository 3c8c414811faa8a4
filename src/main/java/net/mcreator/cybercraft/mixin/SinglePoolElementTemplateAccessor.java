/*
 * Exposes SinglePoolElement's template field, which holds either a ResourceLocation or a
 * StructureTemplate.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.datafixers.util.Either;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SinglePoolElement.class)
public interface SinglePoolElementTemplateAccessor {
    /**
     * Read-only; callers have to handle both sides of the Either.
     */
    @Accessor("template")
    Either<ResourceLocation, StructureTemplate> reaperdork$getTemplate();
}
