/*
 * Holds the deferred block register for the "reaperdork" namespace and its one entry, the surgical
 * chair. RipperdorkModVillagers reads SURGICAL_CHAIR.get() when it builds its POI states, so block
 * registration must happen before that code runs.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.block.SurgicalChairBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RipperdorkModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS,
			"reaperdork");

	/**
	 * The supplier is deferred, so the chair block is only constructed when Forge fires block
	 * registration.
	 */
	public static final RegistryObject<Block> SURGICAL_CHAIR = REGISTRY.register("surgical_chair",
			() -> new SurgicalChairBlock(BlockBehaviour.Properties.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_60913_(3f, 6f)
					.m_60918_(SoundType.f_56743_)
					.m_60955_()));

	private RipperdorkModBlocks() {
	}
}
