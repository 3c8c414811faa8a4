// Stand-in for Minecraft 1.20.1's Blocks (not the real game): the vanilla blocks the mod names, with their hardness, collision and the tags they belong to.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.Tags;

/**
 * A fixed handful of the game's blocks, created when the class loads, each set up with little more
 * than destroy time and explosion resistance; unlike the game, none is put into a block registry.
 */
public class Blocks {
	public static final Block f_50016_ = new AirBlock(props(0.0F, 0.0F).m_60910_()); // AIR
	public static final Block f_49990_ = new LiquidBlock(Fluids.f_76193_, props(100.0F, 100.0F).m_60910_()); // WATER
	public static final Block f_49999_ = tagged(new Block(props(2.0F, 2.0F)), BlockTags.f_144280_); // OAK_LOG
	public static final Block f_50058_ = tagged(new Block(props(0.3F, 0.3F)), Tags.Blocks.GLASS); // GLASS
	public static final Block f_50075_ = tagged(new Block(props(5.0F, 6.0F)), BlockTags.f_144282_); // IRON_BLOCK
	public static final Block f_50101_ = tagged(new Block(props(0.8F, 0.8F)), BlockTags.f_13089_); // GRAY_WOOL
	public static final Block f_50050_ = tagged(new Block(props(0.2F, 0.2F)), BlockTags.f_13035_); // OAK_LEAVES
	public static final Block f_50127_ = tagged(new Block(props(0.2F, 0.2F)), BlockTags.f_144283_); // SNOW_BLOCK
	public static final Block f_50134_ = tagged(new Block(props(0.4F, 0.4F)), BlockTags.f_144282_); // NETHERRACK
	public static final Block f_50142_ = new Block(props(-1.0F, 0.0F).m_60910_()); // NETHER_PORTAL
	public static final Block f_50154_ = new DoorBlock(props(3.0F, 3.0F)); // OAK_DOOR
	public static final Block f_50185_ = tagged(new Block(props(0.3F, 0.3F)), Tags.Blocks.GLASS_PANES); // GLASS_PANE
	public static final Block f_50330_ = tagged(new PoweredBlock(props(5.0F, 6.0F)), BlockTags.f_144282_); // REDSTONE_BLOCK
	public static final Block f_50374_ = new Block(props(0.0F, 0.0F)); // SLIME_BLOCK
	public static final Block f_50377_ = tagged(new Block(props(1.5F, 6.0F)), BlockTags.f_144282_); // PRISMARINE
	public static final Block f_50446_ = new Block(props(-1.0F, 3600000.0F).m_60910_()); // END_GATEWAY
	public static final Block f_50450_ = tagged(new Block(props(0.5F, 0.5F)), BlockTags.f_144282_); // MAGMA_BLOCK
	public static final Block f_50453_ = tagged(new Block(props(2.0F, 2.0F)), BlockTags.f_144282_); // BONE_BLOCK
	public static final Block f_50470_ = tagged(new Block(props(2.0F, 6.0F)), BlockTags.f_144282_); // SMOOTH_STONE
	public static final Block f_50503_ = tagged(new Block(props(1.8F, 1.8F)), BlockTags.f_144282_); // GREEN_CONCRETE
	public static final Block f_50505_ = tagged(new Block(props(1.8F, 1.8F)), BlockTags.f_144282_); // BLACK_CONCRETE
	public static final Block f_50652_ = tagged(new Block(props(2.0F, 6.0F)), BlockTags.f_144282_); // COBBLESTONE
	public static final Block f_50678_ = new JigsawBlock(props(-1.0F, 3600000.0F)); // JIGSAW
	public static final Block f_50723_ = tagged(new Block(props(50.0F, 1200.0F)), BlockTags.f_144282_); // CRYING_OBSIDIAN
	public static final Block f_152480_ = new LightBlock(props(-1.0F, 3600000.8F).m_60910_()); // LIGHT
	public static final Block f_152498_ = tagged(new Block(props(0.3F, 0.3F)), Tags.Blocks.GLASS, Tags.Blocks.GLASS_TINTED); // TINTED_GLASS
	public static final Block f_152499_ = tagged(new Block(props(0.25F, 0.25F).m_60910_()), BlockTags.f_144283_); // POWDER_SNOW
	public static final Block f_152589_ = tagged(new Block(props(3.5F, 6.0F)), BlockTags.f_144282_); // DEEPSLATE_BRICKS

	private static BlockBehaviour.Properties props(float destroyTime, float explosionResistance) {
		return BlockBehaviour.Properties.m_284310_().m_60913_(destroyTime, explosionResistance);
	}

	@SafeVarargs
	private static Block tagged(Block block, TagKey<Block>... tags) {
		for (TagKey<Block> tag : tags)
			block.tags.add(tag);
		return block;
	}
}
