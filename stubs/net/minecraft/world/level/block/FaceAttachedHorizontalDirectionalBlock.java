// Stand-in for Minecraft 1.20.1's FaceAttachedHorizontalDirectionalBlock (not the real game): a horizontal-facing block attached to a face.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
	protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
