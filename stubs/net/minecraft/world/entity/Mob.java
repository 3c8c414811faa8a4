// Stand-in for Minecraft 1.20.1's Mob (not the real game): goals, target, navigation, move and look control, no-AI and aggression flags, and melee attacks.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
	protected final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
	protected PathNavigation f_21344_; // navigation
	protected MoveControl moveControl;
	protected LookControl lookControl;
	protected int f_21364_; // xpReward
	private final Sensing sensing;
	private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
	@Nullable
	private LivingEntity target;
	private boolean noAi;
	private boolean aggressive;
	private boolean persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.moveControl = new MoveControl(this);
		this.lookControl = new LookControl(this);
		this.sensing = new Sensing(this);
		this.f_21344_ = this.m_6037_(level);
	}

	/** The attributes every mob has: the living ones plus follow range and attack knockback are left to their defaults. */
	public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
		return LivingEntity.m_21183_().m_22266_(Attributes.f_22281_);
	}

	protected PathNavigation m_6037_(Level level) { // createNavigation
		return new GroundPathNavigation(this, level);
	}

	public PathNavigation m_21573_() { // getNavigation
		return this.f_21344_;
	}

	public MoveControl m_21566_() { // getMoveControl
		return this.moveControl;
	}

	public LookControl m_21563_() { // getLookControl
		return this.lookControl;
	}

	public Sensing m_21574_() { // getSensing
		return this.sensing;
	}

	/** Kept for the mob's path finding; the stand-in's straight-line navigation does not weigh it. */
	public void m_21441_(BlockPathTypes type, float malus) { // setPathfindingMalus
		this.pathfindingMalus.put(type, malus);
	}

	public float m_21439_(BlockPathTypes type) { // getPathfindingMalus
		Float malus = this.pathfindingMalus.get(type);
		return malus == null ? 0.0F : malus;
	}

	public void m_21567_(float yya) { // setYya
		this.f_20901_ = yya;
	}

	public void m_21570_(float xxa) { // setXxa
		this.f_20900_ = xxa;
	}

	@Nullable
	public LivingEntity m_5448_() { // getTarget
		return this.target;
	}

	/** Forge fires LivingChangeTargetEvent here. */
	public void m_6710_(@Nullable LivingEntity target) { // setTarget
		this.target = target;
	}

	public boolean m_21525_() { // isNoAi
		return this.noAi;
	}

	public void m_21557_(boolean noAi) { // setNoAi
		this.noAi = noAi;
	}

	public boolean m_5912_() { // isAggressive
		return this.aggressive;
	}

	public void m_21561_(boolean aggressive) { // setAggressive
		this.aggressive = aggressive;
	}

	public void m_21530_() { // setPersistenceRequired
		this.persistenceRequired = true;
	}

	public boolean m_21532_() { // isPersistenceRequired
		return this.persistenceRequired;
	}

	/** Hits the target with the mob's attack damage (a mob attack), knocking it back when it lands. */
	@Override
	public boolean m_7327_(Entity target) { // doHurtTarget
		float damage = (float) this.m_21133_(Attributes.f_22281_);
		boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
		if (hit)
			this.m_21335_(target);
		return hit;
	}

	/** The living entity's tick; the game's mob tick adds only its control-flag bookkeeping. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
	}

	/** Sensing, target goals, goals, navigation, move and look control, as the game's mob AI step runs them. */
	@Override
	protected void m_6140_() { // serverAiStep
		this.sensing.m_26789_();
		this.f_21346_.m_25373_();
		this.f_21345_.m_25373_();
		this.f_21344_.m_7638_();
		this.moveControl.m_8126_();
		this.lookControl.m_8128_();
	}
}
