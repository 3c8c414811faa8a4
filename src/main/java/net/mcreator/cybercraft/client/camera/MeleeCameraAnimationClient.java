/*
 * Adds short camera motions to first-person melee moves: a play call selects a named clip, and
 * each camera-angle event samples that clip's fp_camera rotation at the elapsed time and adds it
 * to pitch, yaw and roll. Clips are loaded lazily on first lookup from four JSON resources into
 * one merged map, with each animation parsed into a length and per-bone rotation keyframes.
 * Playback state is a single set of static fields, so starting a clip replaces any clip already
 * running. Playback ends when the clip's length is reached, when the player or level is gone, or
 * when the view leaves first person.
 */
package net.mcreator.cybercraft.client.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Plays first-person melee camera animations from the {@code animations} section of Bedrock/Blockbench
 * animation packs. Rotation keyframes of the {@code fp_camera} bone are treated as
 * {@code [pitch, yaw, roll]} and added to the current first-person camera angles.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MeleeCameraAnimationClient {

	private static final ResourceLocation CAMERA_STRONG_ATTACK_RESOURCE = new ResourceLocation("reaperdork",
			"camera_animation/camera_strong_attack.json");
	private static final ResourceLocation CAMERA_STRONG_KICK_ATTACK_RESOURCE = new ResourceLocation("reaperdork",
			"camera_animation/camera_strong_kick_attack.json");
	private static final ResourceLocation CAMERA_BLOCK_RESOURCE = new ResourceLocation("reaperdork",
			"camera_animation/camera_block.json");
	private static final ResourceLocation CAMERA_DASH_RESOURCE = new ResourceLocation("reaperdork",
			"camera_animation/camera_dash.json");

	/**
	 * Packs are read in this order, so when two define the same animation name the later one
	 * replaces the earlier.
	 */
	private static final List<ResourceLocation> CAMERA_ANIMATION_RESOURCES = List.of(
			CAMERA_STRONG_ATTACK_RESOURCE, CAMERA_STRONG_KICK_ATTACK_RESOURCE, CAMERA_BLOCK_RESOURCE,
			CAMERA_DASH_RESOURCE);

	private static final String CAMERA_BONE = "fp_camera";
	/**
	 * Keys into the merged clip map; each must match a name inside some pack's animations object
	 * or play only logs a warning.
	 */
	public static final String FP_UPPERCUT_CAMERA = "fp_uppercut_camera";
	public static final String FP_STRONG_PUNCH_FULL_CAMERA = "fp_strong_punch_full_camera";
	public static final String FP_STRONG_KICK_FULL_CAMERA = "fp_strong_kick_full_camera";
	public static final String FP_BLOCK_DAMAGED_CAMERA = "fp_block_damaged_camera";
	public static final String FP_BLOCK_BROKEN_CAMERA = "fp_block_broken_camera";
	public static final String DASH_LEFT_CAMERA = "dash_left";
	public static final String DASH_RIGHT_CAMERA = "dash_right";
	public static final String SIDE_SLIDE_FORWARD_DASH_CAMERA = "dash_forward";

	/**
	 * Per-axis signs applied to the sampled keyframe rotation; pitch is inverted.
	 */
	private static final float PITCH_SIGN = -1.0F;
	private static final float YAW_SIGN = 1.0F;
	private static final float ROLL_SIGN = 1.0F;

	/**
	 * Null until ensureLoaded first runs, then an unmodifiable map that this class never rebuilds.
	 */
	private static Map<String, CameraClip> clips = null;

	/**
	 * Name of the playing clip, or null when idle; the three fields below belong to that clip and
	 * stop restores their defaults.
	 */
	private static String activeAnimation = null;
	private static long animationStartNanos = 0L;
	/**
	 * Holds the inverse of the requested speed, used to multiply elapsed time.
	 */
	private static float activePlaybackSpeed = 1.0F;
	private static float activeStrength = 1.0F;

	private MeleeCameraAnimationClient() {
	}

	public static void playUppercut() {
		play(FP_UPPERCUT_CAMERA);
	}

	public static void playStrongPunchFull() {
		play(FP_STRONG_PUNCH_FULL_CAMERA);
	}

	public static void playBlockDamaged() {
		play(FP_BLOCK_DAMAGED_CAMERA);
	}

	public static void playBlockBroken() {
		play(FP_BLOCK_BROKEN_CAMERA);
	}

	public static void playDashLeft() {
		play(DASH_LEFT_CAMERA);
	}

	public static void playDashRight() {
		play(DASH_RIGHT_CAMERA);
	}

	public static void playSideSlideForwardDash() {
		play(SIDE_SLIDE_FORWARD_DASH_CAMERA);
	}

	/**
	 * Tier 3 and above plays at full strength and length, while tier 0 and negative tiers share
	 * the last branch. Because the speed factor is inverted in playScaled, lower tiers sample the
	 * clip faster: tier 1 gives a factor of 1/0.64 = 1.5625, so the clip ends after 64% of its
	 * length at 60% amplitude.
	 */
	public static void playStrongKickRelease(int chargeTier) {
		float speedMultiplier;
		float strengthMultiplier;
		if (chargeTier >= 3) {
			speedMultiplier = 1.0F;
			strengthMultiplier = 1.0F;
		} else if (chargeTier == 2) {
			speedMultiplier = 0.80F;
			strengthMultiplier = 0.80F;
		} else if (chargeTier == 1) {
			speedMultiplier = 0.64F;
			strengthMultiplier = 0.60F;
		} else {
			speedMultiplier = 0.50F;
			strengthMultiplier = 0.40F;
		}
		playScaled(FP_STRONG_KICK_FULL_CAMERA, strengthMultiplier, speedMultiplier);
	}

	public static void play(String animationName) {
		playScaled(animationName, 1.0F, 1.0F);
	}

	private static void playScaled(String animationName, float strengthMultiplier, float playbackSpeed) {
		Minecraft mc = Minecraft.m_91087_();
		// Without a player and level, or outside first person, any running clip is cleared and
		// nothing starts.
		if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
			stop();
			return;
		}
		CameraClip clip = getClip(animationName);
		// An unknown name leaves whatever clip was already playing untouched.
		if (clip == null) {
			ReaperDork.LOGGER.warn("Melee camera animation '{}' was not found in registered camera packs {}",
					animationName, CAMERA_ANIMATION_RESOURCES);
			return;
		}
		activeAnimation = animationName;
		activeStrength = Mth.m_14036_(strengthMultiplier, 0.0F, 1.0F);
		// The speed is floored at 0.05 before being inverted, which keeps the division finite; for
		// example 0.8 becomes 1.25.
		float safePlaybackSpeed = Math.max(0.05F, playbackSpeed);
		activePlaybackSpeed = 1.0F / safePlaybackSpeed;
		// Restarting the clock means replaying the same name starts it over from time 0.
		animationStartNanos = System.nanoTime();
	}

	public static void stop() {
		activeAnimation = null;
		animationStartNanos = 0L;
		activePlaybackSpeed = 1.0F;
		activeStrength = 1.0F;
	}

	public static boolean isActive() {
		return activeAnimation != null;
	}

	@SubscribeEvent
	public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		// The idle check comes first so an idle client never triggers the resource load.
		if (activeAnimation == null)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null) {
			stop();
			return;
		}
		if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
			stop();
			return;
		}
		CameraClip clip = getClip(activeAnimation);
		if (clip == null) {
			stop();
			return;
		}

		// Real seconds since play, scaled by the inverted speed. A clip whose animation_length was
		// missing parses as 0 and therefore stops on its first frame.
		float localTime = (System.nanoTime() - animationStartNanos) / 1_000_000_000.0F;
		float scaledTime = localTime * activePlaybackSpeed;
		if (scaledTime >= clip.lengthSeconds) {
			stop();
			return;
		}

		// A clip without an fp_camera bone samples zero rotation. The offsets are added to the
		// event's existing angles and scaled by strength, with pitch negated; for example a
		// keyframe pitch of 10 at strength 0.6 lowers the event pitch by 6.
		Vec3 rotation = clip.sampleRotation(CAMERA_BONE, scaledTime);
		event.setPitch(event.getPitch() + rotation.x * PITCH_SIGN * activeStrength);
		event.setYaw(event.getYaw() + rotation.y * YAW_SIGN * activeStrength);
		event.setRoll(event.getRoll() + rotation.z * ROLL_SIGN * activeStrength);
	}

	/**
	 * After the first call, clips is non-null even if every pack failed, so failed packs are not
	 * retried.
	 */
	private static CameraClip getClip(String animationName) {
		ensureLoaded();
		return clips.get(animationName);
	}

	private static void ensureLoaded() {
		if (clips != null)
			return;
		// Each pack is handled on its own: a missing resource is logged and skipped, and any
		// exception while reading it is logged without stopping the remaining packs. Clips stored
		// before the exception stay in the map.
		Map<String, CameraClip> loaded = new HashMap<>();
		for (ResourceLocation resourceLocation : CAMERA_ANIMATION_RESOURCES) {
			try {
				Optional<Resource> optionalResource = Minecraft.m_91087_().m_91098_()
						.m_213713_(resourceLocation);
				if (optionalResource.isEmpty()) {
					ReaperDork.LOGGER.error("Missing melee camera animation pack {}", resourceLocation);
					continue;
				}
				try (Reader reader = optionalResource.get().m_215508_()) {
					JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
					// A pack without an animations object contributes nothing and logs nothing.
					JsonObject animations = root.getAsJsonObject("animations");
					if (animations == null)
						continue;
					for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
						CameraClip clip = parseClip(entry.getKey(), entry.getValue().getAsJsonObject());
						CameraClip existing = loaded.put(entry.getKey(), clip);
						if (existing != null) {
							ReaperDork.LOGGER.warn(
									"Duplicate melee camera animation '{}' while loading {}. The later pack wins.",
									entry.getKey(), resourceLocation);
						}
					}
				}
			} catch (Exception exception) {
				ReaperDork.LOGGER.error("Failed to load melee camera animation pack {}", resourceLocation,
						exception);
			}
		}
		clips = Collections.unmodifiableMap(loaded);
	}

	private static CameraClip parseClip(String name, JsonObject json) {
		// A missing animation_length becomes 0.
		float lengthSeconds = json.has("animation_length") ? json.get("animation_length").getAsFloat() : 0.0F;
		Map<String, RotationTrack> bones = new HashMap<>();
		JsonObject bonesJson = json.getAsJsonObject("bones");
		if (bonesJson != null) {
			for (Map.Entry<String, JsonElement> entry : bonesJson.entrySet()) {
				JsonObject boneJson = entry.getValue().getAsJsonObject();
				// Bones with no usable rotation track are left out of the clip.
				RotationTrack rotationTrack = parseRotationTrack(boneJson.get("rotation"));
				if (rotationTrack != null) {
					bones.put(entry.getKey(), rotationTrack);
				}
			}
		}
		return new CameraClip(name, lengthSeconds, bones);
	}

	/**
	 * Three shapes are accepted: a bare array as a constant, an object with a vector as a
	 * constant, or an object whose keys are keyframe times. Anything else, or no parsable
	 * keyframe, yields null.
	 */
	private static RotationTrack parseRotationTrack(JsonElement element) {
		if (element == null || element.isJsonNull())
			return null;
		List<Keyframe> keyframes = new ArrayList<>();
		if (element.isJsonArray()) {
			keyframes.add(new Keyframe(0.0F, parseVector(element.getAsJsonArray())));
		} else if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (object.has("vector")) {
				keyframes.add(new Keyframe(0.0F, parseVectorElement(object.get("vector"))));
			} else {
				for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
					try {
						float timeSeconds = Float.parseFloat(entry.getKey());
						keyframes.add(new Keyframe(timeSeconds, parseKeyframeValue(entry.getValue())));
					} catch (NumberFormatException ignored) {
						// Skip entries whose key is not a keyframe time.
					}
				}
			}
		}
		if (keyframes.isEmpty())
			return null;
		// sample scans in ascending time, and JSON key order need not be numeric (for example
		// "0.5" may come before "0.25"), so the keyframes are sorted here.
		keyframes.sort(Comparator.comparingDouble(keyframe -> keyframe.timeSeconds));
		return new RotationTrack(keyframes);
	}

	/**
	 * A post value takes precedence over pre, and any unrecognised shape falls back to zero
	 * rotation.
	 */
	private static Vec3 parseKeyframeValue(JsonElement element) {
		if (element == null || element.isJsonNull())
			return Vec3.ZERO;
		if (element.isJsonArray())
			return parseVector(element.getAsJsonArray());
		if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (object.has("vector"))
				return parseVectorElement(object.get("vector"));
			if (object.has("post"))
				return parseKeyframeValue(object.get("post"));
			if (object.has("pre"))
				return parseKeyframeValue(object.get("pre"));
		}
		return Vec3.ZERO;
	}

	private static Vec3 parseVectorElement(JsonElement element) {
		return element != null && element.isJsonArray() ? parseVector(element.getAsJsonArray()) : Vec3.ZERO;
	}

	/**
	 * Arrays with fewer than three entries, or with entries that are not numbers, give zero
	 * rotation.
	 */
	private static Vec3 parseVector(JsonArray array) {
		if (array.size() < 3)
			return Vec3.ZERO;
		try {
			return new Vec3(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
		} catch (Exception ignored) {
			return Vec3.ZERO;
		}
	}

	private static final class CameraClip {
		private final String name;
		private final float lengthSeconds;
		private final Map<String, RotationTrack> bones;

		private CameraClip(String name, float lengthSeconds, Map<String, RotationTrack> bones) {
			this.name = name;
			this.lengthSeconds = lengthSeconds;
			this.bones = bones;
		}

		private Vec3 sampleRotation(String boneName, float timeSeconds) {
			RotationTrack track = bones.get(boneName);
			return track == null ? Vec3.ZERO : track.sample(timeSeconds);
		}
	}

	private static final class RotationTrack {
		private final List<Keyframe> keyframes;

		private RotationTrack(List<Keyframe> keyframes) {
			this.keyframes = keyframes;
		}

		/**
		 * Times before the first or after the last keyframe hold that keyframe's value, and in
		 * between the two neighbours are blended linearly. Example: keyframes at 0.0 (0,0,0) and
		 * 0.2 (10,0,0) sampled at 0.05 give progress 0.25 and a value of (2.5,0,0).
		 */
		private Vec3 sample(float timeSeconds) {
			if (keyframes.size() == 1 || timeSeconds <= keyframes.get(0).timeSeconds) {
				return keyframes.get(0).value;
			}
			Keyframe last = keyframes.get(keyframes.size() - 1);
			if (timeSeconds >= last.timeSeconds)
				return last.value;
			for (int index = 1; index < keyframes.size(); index++) {
				Keyframe next = keyframes.get(index);
				if (timeSeconds <= next.timeSeconds) {
					Keyframe previous = keyframes.get(index - 1);
					float duration = next.timeSeconds - previous.timeSeconds;
					// Two keyframes at the same time would divide by zero, so the later one's
					// value is used instead.
					if (duration <= 0.000001F)
						return next.value;
					float progress = Mth.m_14036_((timeSeconds - previous.timeSeconds) / duration, 0.0F, 1.0F);
					return Vec3.lerp(previous.value, next.value, progress);
				}
			}
			return last.value;
		}
	}

	private static final class Keyframe {
		private final float timeSeconds;
		private final Vec3 value;

		private Keyframe(float timeSeconds, Vec3 value) {
			this.timeSeconds = timeSeconds;
			this.value = value;
		}
	}

	/**
	 * A private float triple used for rotation values, separate from any vector class of the game.
	 */
	private static final class Vec3 {
		private static final Vec3 ZERO = new Vec3(0.0F, 0.0F, 0.0F);

		private final float x;
		private final float y;
		private final float z;

		private Vec3(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		private static Vec3 lerp(Vec3 start, Vec3 end, float progress) {
			return new Vec3(Mth.m_14179_(progress, start.x, end.x), Mth.m_14179_(progress, start.y, end.y),
					Mth.m_14179_(progress, start.z, end.z));
		}
	}
}
