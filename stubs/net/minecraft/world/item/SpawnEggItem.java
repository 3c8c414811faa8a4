// Stand-in for Minecraft 1.20.1's SpawnEggItem (not the real game): an egg for one mob type; eggs are found by type; used on a block it spawns its mob there.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnEggItem extends Item {
	private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
	private final EntityType<?> defaultType;

	/**
	 * The colours only tint the egg's icon, which the stand-in does not draw.
	 */
	public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(properties);
		this.defaultType = defaultType;
		if (defaultType != null)
			BY_ID.put(defaultType, this);
	}

	public static SpawnEggItem m_43213_(EntityType<?> type) { // byId
		return BY_ID.get(type);
	}

	/** Forge's hook: the type the egg spawns (ForgeSpawnEggItem supplies it late). */
	protected EntityType<?> getDefaultType() {
		return this.defaultType;
	}

	/**
	 * The game's useOn: on the server, the egg's mob spawns in the clicked block when that has no collision shape,
	 * else in the block on the clicked face, as EntityType.spawn places it (block centre, on its floor, a random yaw
	 * that head and body take); the stack shrinks when there was a mob to spawn. The client only answers SUCCESS. (The game's lift
	 * onto a partial block below, getYOffset, and the spawner case are left out.)
	 */
	@Override
	public InteractionResult m_6225_(UseOnContext context) { // useOn
		Level level = context.m_43725_();
		if (!(level instanceof ServerLevel serverLevel))
			return InteractionResult.SUCCESS;
		ItemStack stack = context.m_43722_();
		BlockPos pos = context.m_8083_();
		Direction face = context.m_43719_();
		BlockState state = level.m_8055_(pos);
		BlockPos spawnPos = state.m_60812_(level, pos).m_83281_() ? pos : pos.m_121945_(face);
		Entity entity = this.getDefaultType().m_20615_(serverLevel);
		if (entity != null) {
			entity.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D,
					Mth.m_14177_(serverLevel.f_46441_.m_188501_() * 360.0F), 0.0F);
			if (entity instanceof Mob mob) {
				mob.f_20885_ = mob.m_146908_(); // yHeadRot
				mob.f_20883_ = mob.m_146908_(); // yBodyRot
			}
			serverLevel.m_7967_(entity);
			stack.m_41774_(1);
		}
		return InteractionResult.CONSUME;
	}
}
