// Stand-in for PlayerAnimator's AnimationFormat (not the real library): where an animation was read from.
package dev.kosmx.playerAnim.core.data;

public enum AnimationFormat {
	JSON_EMOTECRAFT,
	UNKNOWN;
}
