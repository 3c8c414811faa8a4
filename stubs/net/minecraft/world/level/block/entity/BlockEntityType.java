// Stand-in for Minecraft 1.20.1's BlockEntityType (not the real game): a kind of block entity (no vanilla types are registered here).
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
