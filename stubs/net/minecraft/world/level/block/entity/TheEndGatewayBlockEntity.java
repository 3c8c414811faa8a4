// Stand-in for Minecraft 1.20.1's TheEndGatewayBlockEntity (not the real game): an end gateway with its exit and cooldown; teleports entities to the exit.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TheEndGatewayBlockEntity extends BlockEntity {
	@Nullable
	public BlockPos exitPortal;
	public int teleportCooldown;

	public TheEndGatewayBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public static boolean m_59940_(Entity entity) { // canEntityTeleport
		return !entity.m_5833_();
	}

	/** On the server, moves the entity above the exit (when there is one) and starts the 100-tick cooldown. */
	public static void m_155828_(Level level, BlockPos pos, BlockState state, Entity entity, TheEndGatewayBlockEntity gateway) { // teleportEntity
		if (!(level instanceof ServerLevel) || gateway.teleportCooldown > 0)
			return;
		gateway.teleportCooldown = 100;
		if (gateway.exitPortal != null)
			entity.m_6034_(gateway.exitPortal.m_123341_() + 0.5D, gateway.exitPortal.m_123342_() + 1.0D, gateway.exitPortal.m_123343_() + 0.5D);
	}
}
