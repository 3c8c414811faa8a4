package net.mcreator.cybercraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The afterimage mob, drawn by AfterimageRenderer with the glowing afterimage model.
 */
public class AfterimageEntity extends PathfinderMob {
	public AfterimageEntity(EntityType<AfterimageEntity> type, Level world) {
		super(type, world);
	}

	/**
	 * Mob defaults plus 0.3 movement speed and 10 health.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 10);
		return builder;
	}
}
