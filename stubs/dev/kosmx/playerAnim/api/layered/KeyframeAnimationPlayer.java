// Stand-in for PlayerAnimator's KeyframeAnimationPlayer (not the real library): plays a KeyframeAnimation tick by tick (looping, stopping at stopTick) and interpolates its keyframes with their easing.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation.KeyFrame;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation.StateCollection;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimationPlayer implements IAnimation {
	private final KeyframeAnimation data;
	private boolean isRunning = true;
	private int currentTick;
	private boolean isLoopStarted = false;
	protected float tickDelta;

	/**
	 * @param t       the tick to start from
	 * @param mutable kept for the library's signature; the stand-in's animations are immutable
	 */
	public KeyframeAnimationPlayer(KeyframeAnimation animation, int t, boolean mutable) {
		if (animation == null)
			throw new IllegalArgumentException("Animation can not be null");
		this.data = animation;
		this.currentTick = t;
		if (data.isInfinite && t > data.returnToTick)
			currentTick = (t - data.returnToTick) % (data.endTick - data.returnToTick + 1) + data.returnToTick;
	}

	public KeyframeAnimationPlayer(KeyframeAnimation animation, int t) {
		this(animation, t, false);
	}

	public KeyframeAnimationPlayer(KeyframeAnimation animation) {
		this(animation, 0);
	}

	@Override
	public void tick() {
		if (!isRunning)
			return;
		currentTick++;
		if (data.isInfinite && currentTick > data.endTick) {
			currentTick = data.returnToTick;
			isLoopStarted = true;
		}
		if (currentTick >= data.stopTick && !data.isInfinite)
			stop();
	}

	public void stop() {
		isRunning = false;
	}

	@Override
	public boolean isActive() {
		return isRunning;
	}

	public int getTick() {
		return currentTick;
	}

	public int getCurrentTick() {
		return currentTick;
	}

	public int getStopTick() {
		return data.stopTick;
	}

	public boolean isInfinite() {
		return data.isInfinite;
	}

	public boolean isLoopStarted() {
		return isLoopStarted;
	}

	public KeyframeAnimation getData() {
		return data;
	}

	public float getTickDelta() {
		return tickDelta;
	}

	@Override
	public void setupAnim(float tickDelta) {
		this.tickDelta = tickDelta;
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		StateCollection part = data.getPart(modelName);
		if (part == null)
			return value0;
		return switch (type) {
			case POSITION -> new Vec3f(value(part.x, value0.getX()), value(part.y, value0.getY()), value(part.z, value0.getZ()));
			case ROTATION -> new Vec3f(angle(part.pitch, value0.getX()), angle(part.yaw, value0.getY()), angle(part.roll, value0.getZ()));
			case BEND -> part.bend == null ? value0 : new Vec3f(angle(part.bendDirection, value0.getX()), angle(part.bend, value0.getY()), 0.0F);
		};
	}

	private float angle(StateCollection.State state, float current) {
		return clampToRadian(value(state, clampToRadian(current)));
	}

	private static float clampToRadian(float f) {
		double turn = Math.PI * 2;
		double b = (f + Math.PI) % turn;
		if (b < 0)
			b += turn;
		return (float) (b - Math.PI);
	}

	/** The state's value at the current tick and tickDelta; current is the value before this animation. */
	private float value(StateCollection.State state, float current) {
		if (state == null || !state.isEnabled())
			return current;
		int pos = state.findAtTick(currentTick);
		KeyFrame before = before(state, pos, current);
		if (isLoopStarted && before.tick < data.returnToTick)
			before = before(state, state.findAtTick(data.endTick), current);
		KeyFrame after = after(state, pos, current);
		if (data.isInfinite && after.tick > data.endTick)
			after = after(state, state.findAtTick(data.returnToTick - 1), current);
		return interpolate(before, after);
	}

	private KeyFrame before(StateCollection.State state, int pos, float current) {
		if (pos == -1) {
			if (currentTick < data.beginTick)
				return new KeyFrame(0, current);
			return new KeyFrame(currentTick < data.endTick ? data.beginTick : data.endTick, state.defaultValue);
		}
		KeyFrame frame = state.getKeyFrames().get(pos);
		if (!data.isInfinite && currentTick >= data.endTick && pos == state.length() - 1 && frame.tick < data.endTick)
			return new KeyFrame(data.endTick, frame.value, frame.ease);
		return frame;
	}

	private KeyFrame after(StateCollection.State state, int pos, float current) {
		if (state.length() > pos + 1)
			return state.getKeyFrames().get(pos + 1);
		if (data.isInfinite)
			return new KeyFrame(data.endTick + 1, state.defaultValue);
		if (currentTick < data.endTick && state.length() > 0) {
			KeyFrame last = state.getKeyFrames().get(state.length() - 1);
			return new KeyFrame(data.endTick, last.value, last.ease);
		}
		if (currentTick >= data.endTick)
			return new KeyFrame(data.stopTick, current);
		return new KeyFrame(currentTick >= data.beginTick ? data.endTick : data.beginTick, state.defaultValue);
	}

	private float interpolate(KeyFrame before, KeyFrame after) {
		int tickBefore = before.tick;
		int tickAfter = after.tick;
		if (tickBefore >= tickAfter) {
			if (currentTick < tickBefore)
				tickBefore -= data.endTick - data.returnToTick + 1;
			else
				tickAfter += data.endTick - data.returnToTick + 1;
		}
		if (tickBefore == tickAfter)
			return before.value;
		float progress = (currentTick + tickDelta - tickBefore) / (tickAfter - tickBefore);
		KeyFrame easeFrom = data.isEasingBefore ? after : before;
		return before.value + (after.value - before.value) * easeFrom.ease.invoke(progress);
	}
}
