// Stand-in for PlayerAnimator's ModifierLayer (not the real library): holds one animation behind a chain of modifiers (speed, fades); can swap the animation with a fade.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
	private final List<AbstractModifier> modifiers = new ArrayList<>();
	T animation;

	public ModifierLayer(T animation, AbstractModifier... modifiers) {
		this.animation = animation;
		Collections.addAll(this.modifiers, modifiers);
		linkModifiers();
	}

	public ModifierLayer() {
		this(null);
	}

	public T getAnimation() {
		return animation;
	}

	public void setAnimation(T animation) {
		this.animation = animation;
		linkModifiers();
	}

	/** Fades from the current animation into the new one (null fades back to the default pose); no fade when nothing is playing. */
	public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation) {
		replaceAnimationWithFade(fadeModifier, newAnimation, false);
	}

	public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation, boolean fadeFromNothing) {
		if (fadeFromNothing || animation != null && animation.isActive()) {
			fadeModifier.setBeginAnimation(animation);
			addModifierLast(fadeModifier);
		}
		setAnimation(newAnimation);
	}

	public void addModifier(AbstractModifier modifier, int index) {
		modifier.setHost(this);
		modifiers.add(index, modifier);
		linkModifiers();
	}

	public void addModifierBefore(AbstractModifier modifier) {
		addModifier(modifier, 0);
	}

	public void addModifierLast(AbstractModifier modifier) {
		addModifier(modifier, modifiers.size());
	}

	public void removeModifier(int index) {
		modifiers.remove(index);
		linkModifiers();
	}

	public int size() {
		return modifiers.size();
	}

	/** Each modifier wraps the next one; the last wraps the animation. */
	protected void linkModifiers() {
		for (int i = 0; i < modifiers.size(); i++)
			modifiers.get(i).setAnim(i + 1 < modifiers.size() ? modifiers.get(i + 1) : animation);
	}

	private IAnimation head() {
		return modifiers.isEmpty() ? animation : modifiers.get(0);
	}

	@Override
	public void tick() {
		for (int i = 0; i < modifiers.size(); i++)
			if (modifiers.get(i).canRemove())
				removeModifier(i--);
		IAnimation head = head();
		if (head != null)
			head.tick();
	}

	@Override
	public boolean isActive() {
		IAnimation head = head();
		return head != null && head.isActive();
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		IAnimation head = head();
		return head == null ? value0 : head.get3DTransform(modelName, type, tickDelta, value0);
	}

	@Override
	public void setupAnim(float tickDelta) {
		IAnimation head = head();
		if (head != null)
			head.setupAnim(tickDelta);
	}
}
