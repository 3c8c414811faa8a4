// Stand-in for Minecraft 1.20.1's Drowned (not the real game): a drowned's searching-for-land flag and its trident throw.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.Vec3;

public class Drowned extends net.minecraft.world.entity.monster.Zombie implements net.minecraft.world.entity.monster.RangedAttackMob {
	public Drowned(net.minecraft.world.entity.EntityType<? extends Drowned> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private boolean searchingForLand;

	public void m_32398_(boolean searchingForLand) { // setSearchingForLand
		this.searchingForLand = searchingForLand;
	}

	/**
	 * Throws a trident of its own from just below its eyes at the target, aimed a little above a third of its
	 * height, at speed 1.6 (without the game's random spread). The trident in hand stays there, as in the game.
	 */
	@Override
	public void m_6504_(LivingEntity target, float velocity) { // performRangedAttack
		ThrownTrident trident = new ThrownTrident(EntityType.f_20487_, this.m_9236_());
		trident.m_5602_(this);
		trident.m_6034_(this.m_20185_(), this.m_20188_() - 0.1D, this.m_20189_());
		double dx = target.m_20185_() - this.m_20185_();
		double dy = target.m_20186_() + target.m_20206_() / 3.0D - trident.m_20186_();
		double dz = target.m_20189_() - this.m_20189_();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		Vec3 motion = new Vec3(dx, dy + horizontal * 0.2D, dz).m_82541_().m_82490_(1.6D);
		trident.m_20256_(motion);
		this.m_9236_().m_7967_(trident);
	}
}
