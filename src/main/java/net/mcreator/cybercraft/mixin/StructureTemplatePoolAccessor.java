/*
 * Opens three members of StructureTemplatePool: a getter for templates, and a getter and a setter
 * for rawTemplates.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StructureTemplatePool.class)
public interface StructureTemplatePoolAccessor {
    @Accessor("templates")
    ObjectArrayList<StructurePoolElement> reaperdork$getTemplates();

    @Accessor("rawTemplates")
    List<Pair<StructurePoolElement, Integer>> reaperdork$getRawTemplates();

    @Mutable
    @Accessor("rawTemplates")
    void reaperdork$setRawTemplates(List<Pair<StructurePoolElement, Integer>> rawTemplates);
}
