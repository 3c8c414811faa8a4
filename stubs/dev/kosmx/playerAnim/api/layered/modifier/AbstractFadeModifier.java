// Stand-in for PlayerAnimator's AbstractFadeModifier (not the real library): blends from a previous animation into the wrapped one over a number of ticks.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

public abstract class AbstractFadeModifier extends AbstractModifier {
	protected int time = 0;
	protected int length;
	/** The animation faded from; null fades in from the default pose. */
	protected IAnimation beginAnimation;

	protected AbstractFadeModifier(int length) {
		this.length = length;
	}

	public void setBeginAnimation(IAnimation beginAnimation) {
		this.beginAnimation = beginAnimation;
	}

	@Override
	public boolean isActive() {
		return super.isActive() || beginAnimation != null && beginAnimation.isActive();
	}

	@Override
	public boolean canRemove() {
		return length <= time;
	}

	@Override
	public void setupAnim(float tickDelta) {
		super.setupAnim(tickDelta);
		if (beginAnimation != null)
			beginAnimation.setupAnim(tickDelta);
	}

	@Override
	public void tick() {
		super.tick();
		if (beginAnimation != null)
			beginAnimation.tick();
		time++;
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		float progress = calculateProgress(tickDelta);
		Vec3f animated = super.get3DTransform(modelName, type, tickDelta, value0);
		if (progress > 1)
			return animated;
		float alpha = getAlpha(modelName, type, progress);
		Vec3f source = beginAnimation != null && beginAnimation.isActive()
				? beginAnimation.get3DTransform(modelName, type, tickDelta, value0)
				: value0;
		return animated.scale(alpha).add(source.scale(1 - alpha));
	}

	protected float calculateProgress(float tickDelta) {
		return (time + tickDelta) / length;
	}

	/** How much of the new animation shows at this progress (0..1). */
	protected abstract float getAlpha(String modelName, TransformType type, float progress);

	public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
		return new AbstractFadeModifier(length) {
			@Override
			protected float getAlpha(String modelName, TransformType type, float progress) {
				return ease.invoke(progress);
			}
		};
	}
}
