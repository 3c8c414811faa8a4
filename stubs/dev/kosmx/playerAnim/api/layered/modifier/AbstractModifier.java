// Stand-in for PlayerAnimator's AbstractModifier (not the real library): an animation wrapper in a ModifierLayer that passes every call to the animation it wraps.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

public abstract class AbstractModifier implements IAnimation {
	protected IAnimation anim;
	protected ModifierLayer<?> host;

	public void setAnim(IAnimation anim) {
		this.anim = anim;
	}

	public void setHost(ModifierLayer<?> host) {
		this.host = host;
	}

	/** Whether the layer may drop this modifier (e.g. a finished fade). */
	public boolean canRemove() {
		return false;
	}

	@Override
	public boolean isActive() {
		return anim != null && anim.isActive();
	}

	@Override
	public void tick() {
		if (anim != null)
			anim.tick();
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		return anim == null ? value0 : anim.get3DTransform(modelName, type, tickDelta, value0);
	}

	@Override
	public void setupAnim(float tickDelta) {
		if (anim != null)
			anim.setupAnim(tickDelta);
	}
}
