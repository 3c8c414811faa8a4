// Stand-in for Minecraft 1.20.1's BlockStateProperties (not the real game): the shared block-state properties the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
	public static final EnumProperty<BedPart> f_61391_ = EnumProperty.m_61587_("part", BedPart.class); // BED_PART
	public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class); // DOUBLE_BLOCK_HALF
	public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open"); // OPEN
	public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered"); // POWERED
}
