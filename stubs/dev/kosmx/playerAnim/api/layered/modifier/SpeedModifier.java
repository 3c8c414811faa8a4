// Stand-in for PlayerAnimator's SpeedModifier (not the real library): plays the wrapped animation at a speed factor (2 = twice as fast, 0 = frozen).
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class SpeedModifier extends AbstractModifier {
	public float speed = 1;
	private float delta = 0;
	private float shiftedDelta = 0;

	public SpeedModifier() {
	}

	public SpeedModifier(float speed) {
		if (!Float.isFinite(speed))
			throw new IllegalArgumentException("Speed must be a finite number");
		this.speed = speed;
	}

	@Override
	public void tick() {
		float step = 1.0F - delta;
		delta = 0;
		step(step);
	}

	@Override
	public void setupAnim(float tickDelta) {
		float step = tickDelta - delta;
		delta = tickDelta;
		step(step);
	}

	/** Advances the wrapped animation by delta * speed ticks: whole ticks are ticked, the rest is its tickDelta. */
	protected void step(float delta) {
		delta = delta * speed + shiftedDelta;
		while (delta > 1) {
			delta -= 1;
			super.tick();
		}
		super.setupAnim(delta);
		shiftedDelta = delta;
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		return super.get3DTransform(modelName, type, shiftedDelta, value0);
	}
}
