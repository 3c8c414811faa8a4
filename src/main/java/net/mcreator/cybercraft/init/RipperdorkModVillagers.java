/*
 * Registers a point-of-interest type built from the surgical chair's FOOT states, and a
 * "ripperdoc" villager profession whose job site is that POI. Both registers are deferred. During
 * common setup the chair's states are also passed to the vanilla state lookup through a mixin
 * invoker, and the result is checked and logged. ensureSurgicalChairPoi repairs the POI record at
 * a single chair position while the game runs. Each path reads RipperdorkModBlocks.SURGICAL_CHAIR,
 * so the chair block must already be registered when any of this runs.
 */
package net.mcreator.cybercraft.init;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.stream.Collectors;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.block.SurgicalChairBlock;
import net.mcreator.cybercraft.mixin.PoiTypesRegisterInvoker;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RipperdorkModVillagers {
	/**
	 * Both registers use the "reaperdork" namespace, and their entries only exist after Forge
	 * fires the matching registry events.
	 */
	public static final DeferredRegister<PoiType> POI_TYPES =
			DeferredRegister.create(ForgeRegistries.POI_TYPES, "reaperdork");
	public static final DeferredRegister<VillagerProfession> PROFESSIONS =
			DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "reaperdork");

	/* Key used for POI-by-key checks. */
	public static final ResourceKey<PoiType> SURGICAL_CHAIR_POI_KEY =
			ResourceKey.m_135785_(Registries.f_256805_,
					new ResourceLocation("reaperdork", "surgical_chair"));

	/* The POI state set is every FOOT state of the chair: only the foot is registered,
	 * so each chair is exactly one villager workstation. */
	private static Set<BlockState> workstationStates() {
		// Every combination of the chair's other property values with PART set to FOOT is kept, so
		// the set grows with those properties. The result is unmodifiable.
		return RipperdorkModBlocks.SURGICAL_CHAIR.get().m_49965_().m_61056_().stream()
				.filter(state -> state.m_61143_(SurgicalChairBlock.PART) == BedPart.FOOT)
				.collect(Collectors.toUnmodifiableSet());
	}

	/**
	 * This is built at POI registration time and calls workstationStates(), so the chair block
	 * must be registered before it.
	 */
	public static final RegistryObject<PoiType> SURGICAL_CHAIR_POI = POI_TYPES.register("surgical_chair",
			() -> new PoiType(workstationStates(), 1, 1));

	/**
	 * Both predicates given to the profession make the same test: the POI holder must carry
	 * SURGICAL_CHAIR_POI_KEY.
	 */
	public static final RegistryObject<VillagerProfession> RIPPERDOC = PROFESSIONS.register("ripperdoc",
			() -> new VillagerProfession("ripperdoc",
					poi -> poi.m_203565_(SURGICAL_CHAIR_POI_KEY),
					poi -> poi.m_203565_(SURGICAL_CHAIR_POI_KEY),
					ImmutableSet.of(), ImmutableSet.of(),
					SoundEvents.f_12510_));

	@SubscribeEvent
	public static void onCommonSetup(FMLCommonSetupEvent event) {
		// enqueueWork moves the body onto the main thread, so the shared vanilla state lookup is
		// not written from a parallel setup worker.
		event.enqueueWork(() -> {
			// The holder is looked up by key, which needs the deferred POI registration to have
			// completed; it has by common setup.
			Holder<PoiType> surgicalChairPoi = BuiltInRegistries.f_256941_.m_246971_(SURGICAL_CHAIR_POI_KEY);
			Set<BlockState> poiBlockStates = workstationStates();
			PoiTypesRegisterInvoker.reaperdork$registerBlockStates(surgicalChairPoi, poiBlockStates);

			// This is true only if each FOOT state resolves to a holder with this key. A state
			// with no mapping counts as false through orElse, and an empty state set would pass
			// without any check.
			boolean mapped = poiBlockStates.stream()
					.allMatch(state -> PoiTypes.m_218075_(state)
							.map(holder -> holder.m_203565_(SURGICAL_CHAIR_POI_KEY))
							.orElse(false));
			if (mapped) {
				ReaperDork.LOGGER.info("[Ripperdoc] Surgical Chair POI mapped ({} FOOT states; one job per chair).",
						poiBlockStates.size());
			} else {
				ReaperDork.LOGGER.error("[Ripperdoc] Surgical Chair block states are not recognized as POIs!");
			}
		});
	}

	/* Registers the chair's job site at the foot position if it is missing or of another type. */
	public static void ensureSurgicalChairPoi(ServerLevel level, BlockPos footPos) {
		// Returns early unless the position holds the chair's FOOT half, so a call on the head
		// half or on any other block changes nothing.
		BlockState state = level.m_8055_(footPos);
		if (!state.m_60713_(RipperdorkModBlocks.SURGICAL_CHAIR.get())
				|| state.m_61143_(SurgicalChairBlock.PART) != BedPart.FOOT) {
			return;
		}

		PoiManager poiManager = level.m_8904_();
		// If a surgical chair POI is already recorded here there is nothing to do, so repeated
		// calls leave the record as it is.
		if (poiManager.m_217874_(SURGICAL_CHAIR_POI_KEY, footPos)) {
			return;
		}

		// A POI of another type at this position is removed first, so the new one takes its place.
		if (poiManager.m_27177_(footPos).isPresent()) {
			poiManager.m_27079_(footPos);
		}

		// This runs only when the old record was missing or was of another type.
		Holder<PoiType> surgicalChairPoi = BuiltInRegistries.f_256941_.m_246971_(SURGICAL_CHAIR_POI_KEY);
		poiManager.m_217919_(footPos, surgicalChairPoi);
		ReaperDork.LOGGER.info("[Ripperdoc] Restored Surgical Chair job site at {}.", footPos);
	}

	private RipperdorkModVillagers() {
	}
}
