/*
 * Adds one clinic to each vanilla village by wrapping the result of
 * JigsawStructure.findGenerationPoint. When a stub is found and the structure's registry id is one
 * of five village ids in the "minecraft" namespace, the stub is replaced by one at the same
 * position. Its builder callback re-adds every piece the original stub lists, then calls
 * RipperdocVillageSingleClinic.addOneClinic once with the same context and builder.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Optional;
import java.util.Set;

import net.mcreator.cybercraft.worldgen.RipperdocVillageSingleClinic;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JigsawStructure.class)
public abstract class JigsawStructureSingleClinicMixin {
	/**
	 * These are path parts only; the namespace is checked on its own below, so a village with the
	 * same path in another namespace is left alone.
	 */
	private static final Set<String> REAPERDORK_VILLAGE_IDS = Set.of("village_plains", "village_desert", "village_savanna", "village_taiga", "village_snowy");

	@Inject(method = "findGenerationPoint", at = @At("RETURN"), cancellable = true)
	private void reaperdork$singleClinicPerVillage(Structure.GenerationContext context, CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
		Optional<Structure.GenerationStub> result = cir.getReturnValue();

		// An empty result means no generation point was found, so there is nothing to add a clinic
		// to.
		if (result.isEmpty()) {
			return;
		}

		// The id comes from the registry in the generation context's registry access, looked up by
		// this structure instance.
		Registry<Structure> registry = context.f_226621_().m_175515_(Registries.f_256944_);
		ResourceLocation id = registry.m_7981_((Structure) (Object) this);

		// A null id (a structure not in that registry) or any id outside the five vanilla villages
		// returns with the original stub unchanged.
		if (id == null || !"minecraft".equals(id.m_135827_()) || !REAPERDORK_VILLAGE_IDS.contains(id.m_135815_())) {
			return;
		}

		Structure.GenerationStub original = result.get();
		// The new stub keeps the original's position. Its callback copies the original pieces
		// first so the village layout stays as generated, and then appends exactly one clinic.
		cir.setReturnValue(Optional.of(new Structure.GenerationStub(original.f_226669_(), builder -> {
			for (StructurePiece existing : original.m_226677_().m_192780_().f_192741_()) {
				builder.m_142679_(existing);
			}
			RipperdocVillageSingleClinic.addOneClinic(context, builder);
		})));
	}
}
