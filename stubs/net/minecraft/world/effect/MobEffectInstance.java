// Stand-in for Minecraft 1.20.1's MobEffectInstance (not the real game): an effect with its remaining duration (-1 is infinite), amplifier and display flags.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements java.lang.Comparable<net.minecraft.world.effect.MobEffectInstance> {
	public static final int INFINITE_DURATION = -1;
	private final MobEffect effect;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean visible;
	private boolean showIcon;
	// A weaker, longer effect of the same kind kept for when this one runs out (the game's hiddenEffect).
	private MobEffectInstance hiddenEffect;

	public MobEffectInstance(MobEffect effect) {
		this(effect, 0, 0);
	}

	public MobEffectInstance(MobEffect effect, int duration) {
		this(effect, duration, 0);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public MobEffect m_19544_() { // getEffect
		return this.effect;
	}

	public int m_19557_() { // getDuration
		return this.duration;
	}

	public int m_19564_() { // getAmplifier
		return this.amplifier;
	}

	public boolean m_267577_() { // isInfiniteDuration
		return this.duration == INFINITE_DURATION;
	}

	private void tickDownDuration() {
		if (this.hiddenEffect != null)
			this.hiddenEffect.tickDownDuration();
		if (!this.m_267577_())
			this.duration--;
	}

	private boolean hasRemainingDuration() {
		return this.m_267577_() || this.duration > 0;
	}

	/**
	 * Merges a re-applied effect: a higher amplifier replaces this one's amplifier and duration, an equal
	 * amplifier with a longer duration extends it. Returns whether anything changed. As in the game, the
	 * weaker but longer of the two is kept hidden and takes over when the stronger one runs out.
	 */
	public boolean m_19558_(MobEffectInstance other) { // update
		boolean changed = false;
		if (other.amplifier > this.amplifier) {
			if (other.isShorterThan(this)) {
				MobEffectInstance hidden = this.hiddenEffect;
				this.hiddenEffect = new MobEffectInstance(this);
				this.hiddenEffect.hiddenEffect = hidden;
			}
			this.amplifier = other.amplifier;
			this.duration = other.duration;
			changed = true;
		} else if (other.amplifier == this.amplifier && this.isShorterThan(other)) {
			this.duration = other.duration;
			changed = true;
		} else if (this.isShorterThan(other)) {
			if (this.hiddenEffect == null)
				this.hiddenEffect = new MobEffectInstance(other);
			else
				this.hiddenEffect.m_19558_(other);
		}
		if (!other.ambient && this.ambient || changed) {
			this.ambient = other.ambient;
			changed = true;
		}
		if (other.visible != this.visible) {
			this.visible = other.visible;
			changed = true;
		}
		if (other.showIcon != this.showIcon) {
			this.showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	private boolean isShorterThan(MobEffectInstance other) {
		return !this.m_267577_() && (this.duration < other.duration || other.m_267577_());
	}

	/** One tick on the entity: the effect's tick work when due, then one tick less. True while it lasts. */
	public boolean m_19552_(LivingEntity entity, Runnable onExpire) { // tick
		if (this.hasRemainingDuration()) {
			int tickValue = this.m_267577_() ? entity.f_19797_ : this.duration;
			if (this.effect.m_6584_(tickValue, this.amplifier))
				this.effect.m_6742_(entity, this.amplifier);
			this.tickDownDuration();
			if (this.duration == 0 && this.hiddenEffect != null) {
				// The hidden weaker effect takes over (the game's setDetailsFrom).
				this.duration = this.hiddenEffect.duration;
				this.amplifier = this.hiddenEffect.amplifier;
				this.ambient = this.hiddenEffect.ambient;
				this.visible = this.hiddenEffect.visible;
				this.showIcon = this.hiddenEffect.showIcon;
				this.hiddenEffect = this.hiddenEffect.hiddenEffect;
				onExpire.run();
			}
		}
		return this.hasRemainingDuration();
	}

	@Override
	public int compareTo(MobEffectInstance other) {
		if (this.ambient != other.ambient)
			return this.ambient ? 1 : -1;
		if (this.duration != other.duration)
			return Integer.compare(this.duration, other.duration);
		return Integer.compare(this.effect.m_19484_(), other.effect.m_19484_());
	}

	@Override
	public String toString() {
		return this.effect + (this.amplifier > 0 ? " x " + (this.amplifier + 1) : "") + ", Duration: " + this.duration;
	}
}
