// Stand-in for PlayerAnimator's KeyframeAnimation (not the real library): an immutable keyframed player animation (timing, loop, per-part keyframes, extra data such as its name) and its mutable builder.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.core.util.Ease;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KeyframeAnimation {
	public final int beginTick;
	public final int endTick;
	public final int stopTick;
	public final boolean isInfinite;
	/** If infinite, the tick playback jumps back to after endTick. */
	public final int returnToTick;
	public final boolean isEasingBefore;
	/** Extra information, e.g. "name", "description", "author". */
	public final HashMap<String, Object> extraData = new HashMap<>();
	public final AnimationFormat animationFormat;
	private final Map<String, StateCollection> bodyParts;

	private KeyframeAnimation(AnimationBuilder builder) {
		this.beginTick = Math.max(builder.beginTick, 0);
		this.endTick = Math.max(beginTick + 1, builder.endTick);
		this.stopTick = builder.stopTick <= endTick ? endTick + 3 : builder.stopTick;
		this.isInfinite = builder.isLooped;
		this.returnToTick = builder.returnTick;
		this.isEasingBefore = builder.isEasingBefore;
		this.animationFormat = builder.format;
		Map<String, StateCollection> parts = new LinkedHashMap<>();
		builder.bodyParts.forEach((name, part) -> parts.put(name, part.copy()));
		this.bodyParts = Collections.unmodifiableMap(parts);
		this.extraData.putAll(builder.extraData);
		if (builder.name != null)
			this.extraData.put("name", builder.name);
	}

	public KeyframeAnimation copy() {
		return mutableCopy().build();
	}

	/** A builder holding copies of this animation's data; changing it leaves this animation as it is. */
	public AnimationBuilder mutableCopy() {
		return new AnimationBuilder(this);
	}

	public boolean isInfinite() {
		return isInfinite;
	}

	/** Length in ticks (the stop tick); meaningless for an infinite animation. */
	public int getLength() {
		return stopTick;
	}

	public Map<String, StateCollection> getBodyParts() {
		return bodyParts;
	}

	public StateCollection getPart(String partId) {
		return bodyParts.get(partId);
	}

	@Override
	public String toString() {
		return "KeyframeAnimation{name=" + extraData.get("name") + ", length=" + stopTick + ", infinite=" + isInfinite + "}";
	}

	/** The keyframed states of one model part. */
	public static class StateCollection {
		public final State x;
		public final State y;
		public final State z;
		public final State pitch;
		public final State yaw;
		public final State roll;
		public final State bend;
		public final State bendDirection;
		public final boolean isBendable;

		public StateCollection(float x, float y, float z, float pitch, float yaw, float roll, boolean bendable) {
			this.x = new State("x", x, false);
			this.y = new State("y", y, false);
			this.z = new State("z", z, false);
			this.pitch = new State("pitch", pitch, true);
			this.yaw = new State("yaw", yaw, true);
			this.roll = new State("roll", roll, true);
			this.bend = bendable ? new State("bend", 0, true) : null;
			this.bendDirection = bendable ? new State("axis", 0, true) : null;
			this.isBendable = bendable;
		}

		private StateCollection(StateCollection other) {
			this.x = other.x.copy();
			this.y = other.y.copy();
			this.z = other.z.copy();
			this.pitch = other.pitch.copy();
			this.yaw = other.yaw.copy();
			this.roll = other.roll.copy();
			this.bend = other.bend == null ? null : other.bend.copy();
			this.bendDirection = other.bendDirection == null ? null : other.bendDirection.copy();
			this.isBendable = other.isBendable;
		}

		public StateCollection copy() {
			return new StateCollection(this);
		}

		/** If any axis of the part is animated, every axis is (so unanimated axes go to their default). */
		public void fullyEnablePart(boolean always) {
			List<State> states = new ArrayList<>(List.of(x, y, z, pitch, yaw, roll));
			if (isBendable) {
				states.add(bend);
				states.add(bendDirection);
			}
			if (always || states.stream().anyMatch(State::isEnabled))
				states.forEach(state -> state.setEnabled(true));
		}

		/** One animated value of a part with its keyframes, sorted by tick. */
		public static class State {
			public final String name;
			public final float defaultValue;
			private final boolean isAngle;
			private final List<KeyFrame> keyFrames = new ArrayList<>();
			private boolean isEnabled;

			private State(String name, float defaultValue, boolean isAngle) {
				this.name = name;
				this.defaultValue = defaultValue;
				this.isAngle = isAngle;
			}

			public State copy() {
				State copy = new State(name, defaultValue, isAngle);
				copy.keyFrames.addAll(keyFrames);
				copy.isEnabled = isEnabled;
				return copy;
			}

			public List<KeyFrame> getKeyFrames() {
				return Collections.unmodifiableList(keyFrames);
			}

			public int length() {
				return keyFrames.size();
			}

			public boolean isEnabled() {
				return isEnabled;
			}

			public void setEnabled(boolean enabled) {
				this.isEnabled = enabled;
			}

			/** Index of the last keyframe at or before tick, -1 if none. */
			public int findAtTick(int tick) {
				int i = -1;
				while (keyFrames.size() > i + 1 && keyFrames.get(i + 1).tick <= tick)
					i++;
				return i;
			}

			/** Adds a keyframe; angles given in degrees are turned into radians, and turn adds whole turns. */
			public void addKeyFrame(int tick, float value, Ease ease, int turn, boolean degrees) {
				if (degrees && isAngle)
					value *= (float) (Math.PI / 180.0);
				addKeyFrame(tick, value, ease);
				if (isAngle && turn != 0)
					addKeyFrame(tick, (float) (value + Math.PI * 2 * turn), ease);
			}

			public void addKeyFrame(int tick, float value, Ease ease) {
				if (Float.isNaN(value))
					throw new IllegalArgumentException("value can't be NaN");
				isEnabled = true;
				keyFrames.add(findAtTick(tick) + 1, new KeyFrame(tick, value, ease));
			}
		}
	}

	public static class KeyFrame {
		public final int tick;
		public final float value;
		public final Ease ease;

		public KeyFrame(int tick, float value, Ease ease) {
			this.tick = tick;
			this.value = value;
			this.ease = ease;
		}

		public KeyFrame(int tick, float value) {
			this(tick, value, Ease.INOUTSINE);
		}
	}

	public static class AnimationBuilder {
		public final StateCollection head;
		public final StateCollection body;
		public final StateCollection rightArm;
		public final StateCollection leftArm;
		public final StateCollection rightLeg;
		public final StateCollection leftLeg;
		public final StateCollection leftItem;
		public final StateCollection rightItem;
		public final StateCollection torso;
		private final Map<String, StateCollection> bodyParts = new LinkedHashMap<>();
		private final AnimationFormat format;

		public int beginTick = 0;
		public int endTick;
		public int stopTick = 0;
		public boolean isLooped = false;
		public int returnTick;
		public boolean isEasingBefore = false;
		public String name = null;
		public HashMap<String, Object> extraData = new HashMap<>();

		public AnimationBuilder(AnimationFormat format) {
			this.format = format;
			head = put("head", new StateCollection(0, 0, 0, 0, 0, 0, false));
			body = put("body", new StateCollection(0, 0, 0, 0, 0, 0, true));
			rightArm = put("rightArm", new StateCollection(-5, 2, 0, 0, 0, 0, true));
			leftArm = put("leftArm", new StateCollection(5, 2, 0, 0, 0, 0, true));
			rightLeg = put("rightLeg", new StateCollection(-1.9F, 12, 0.1F, 0, 0, 0, true));
			leftLeg = put("leftLeg", new StateCollection(1.9F, 12, 0.1F, 0, 0, 0, true));
			leftItem = put("leftItem", new StateCollection(0, 0, 0, 0, 0, 0, false));
			rightItem = put("rightItem", new StateCollection(0, 0, 0, 0, 0, 0, false));
			torso = put("torso", new StateCollection(-1.9F, 12, 0.1F, 0, 0, 0, true));
		}

		private AnimationBuilder(KeyframeAnimation source) {
			this.format = source.animationFormat;
			source.bodyParts.forEach((partName, part) -> bodyParts.put(partName, part.copy()));
			head = bodyParts.get("head");
			body = bodyParts.get("body");
			rightArm = bodyParts.get("rightArm");
			leftArm = bodyParts.get("leftArm");
			rightLeg = bodyParts.get("rightLeg");
			leftLeg = bodyParts.get("leftLeg");
			leftItem = bodyParts.get("leftItem");
			rightItem = bodyParts.get("rightItem");
			torso = bodyParts.get("torso");
			beginTick = source.beginTick;
			endTick = source.endTick;
			stopTick = source.stopTick;
			isLooped = source.isInfinite;
			returnTick = source.returnToTick;
			isEasingBefore = source.isEasingBefore;
			extraData.putAll(source.extraData);
			name = source.extraData.get("name") instanceof String s ? s : null;
		}

		private StateCollection put(String partName, StateCollection part) {
			bodyParts.put(partName, part);
			return part;
		}

		public StateCollection getPart(String partName) {
			return bodyParts.get(partName);
		}

		public StateCollection getOrCreatePart(String partName) {
			return bodyParts.computeIfAbsent(partName, n -> new StateCollection(0, 0, 0, 0, 0, 0, true));
		}

		public AnimationBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public AnimationBuilder fullyEnableParts() {
			bodyParts.values().forEach(part -> part.fullyEnablePart(false));
			return this;
		}

		public KeyframeAnimation build() {
			return new KeyframeAnimation(this);
		}
	}
}
