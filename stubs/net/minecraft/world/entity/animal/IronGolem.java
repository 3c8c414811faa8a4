// Stand-in for Minecraft 1.20.1's IronGolem (not the real game): the golem's attributes, its heavy melee hit that throws the target up, and the attack animation timer.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends AbstractGolem {
	private int attackAnimationTick;

	/** Base values as the game's iron golem attributes: 100 health, speed 0.25, full knockback resistance, 15 attack damage. */
	public IronGolem(EntityType<? extends IronGolem> type, Level level) {
		super(type, level);
		this.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
		this.m_21051_(Attributes.f_22279_).m_22100_(0.25D);
		this.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
		this.m_21051_(Attributes.f_22281_).m_22100_(15.0D);
		this.m_21153_(this.m_21233_());
	}

	public int m_28874_() { // getAttackAnimationTick
		return this.attackAnimationTick;
	}

	@Override
	public void m_8107_() { // aiStep
		super.m_8107_();
		if (this.attackAnimationTick > 0)
			this.attackAnimationTick--;
	}

	/** Deals half to one-and-a-half times its attack damage and, on a hit, throws the target upward. */
	@Override
	public boolean m_7327_(Entity target) { // doHurtTarget
		this.attackAnimationTick = 10;
		float damage = (float) this.m_21133_(Attributes.f_22281_);
		float dealt = (int) damage > 0 ? damage / 2.0F + (float) this.f_19796_.m_188503_((int) damage) : damage;
		boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), dealt);
		if (hit) {
			target.m_20256_(target.m_20184_().m_82520_(0.0D, 0.4D, 0.0D));
			this.m_21335_(target);
		}
		return hit;
	}
}
