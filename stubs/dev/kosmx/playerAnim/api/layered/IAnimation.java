// Stand-in for PlayerAnimator's IAnimation (not the real library): an animation layer that is ticked, set up for a frame and asked for part transforms.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
	/** Whether the animation is playing; an inactive one is skipped by the stack. */
	boolean isActive();

	/** Advances one game tick. */
	default void tick() {
	}

	/**
	 * The transform of a model part ("head", "body", "rightArm", ...).
	 *
	 * @param value0 the value before this animation, returned when it does not touch the part
	 */
	Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0);

	/** Called before the transforms of a frame are read. */
	void setupAnim(float tickDelta);
}
