// Stand-in for PlayerAnimator's TransformType (not the real library): which transform of a model part is asked for.
package dev.kosmx.playerAnim.api;

public enum TransformType {
	/** The part is shifted in space. */
	POSITION,
	/** The part is rotated (pitch, yaw, roll in radians). */
	ROTATION,
	/** The part is bent: {bend axis, bend amount, unused}. */
	BEND;
}
