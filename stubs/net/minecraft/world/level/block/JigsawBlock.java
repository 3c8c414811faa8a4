// Stand-in for Minecraft 1.20.1's JigsawBlock (not the real game): a structure connector with a front facing; two connect when they face each other and the target matches the name.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class JigsawBlock extends Block {
	/** The front facing (the game stores front and top together as one orientation; only the front is kept here). */
	private static final DirectionProperty FRONT = DirectionProperty.m_156003_("orientation");

	public JigsawBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FRONT, Direction.NORTH));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(FRONT);
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rotation) { // rotate
		return state.m_61124_(FRONT, rotation.m_55954_(state.m_61143_(FRONT)));
	}

	public static Direction m_54250_(BlockState state) { // getFrontFacing
		return state.m_61143_(FRONT);
	}

	public static boolean m_54245_(StructureTemplate.StructureBlockInfo first, StructureTemplate.StructureBlockInfo second) { // canAttach
		if (first.f_74677_() == null || second.f_74677_() == null)
			return false;
		return m_54250_(first.f_74676_()) == m_54250_(second.f_74676_()).m_122424_()
				&& first.f_74677_().m_128461_("target").equals(second.f_74677_().m_128461_("name"));
	}
}
