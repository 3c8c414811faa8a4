// Stand-in for PlayerAnimator's AnimationSerializing (not the real library): reads the emote JSON format ({"name", "emote": {beginTick, endTick, stopTick, isLoop, returnTick, degrees, moves}}) into KeyframeAnimations.
package dev.kosmx.playerAnim.core.data.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AnimationSerializing {
	private static final int MAX_VERSION = 3;

	private AnimationSerializing() {
	}

	public static List<KeyframeAnimation> deserializeAnimation(InputStream stream) {
		return deserializeAnimation(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	/** One animation per emote file. GeckoLib files (no "emote" member) are not read by the stand-in: none is returned. */
	public static List<KeyframeAnimation> deserializeAnimation(Reader reader) {
		JsonObject node = JsonParser.parseReader(reader).getAsJsonObject();
		if (!node.has("emote"))
			return List.of();
		int version = node.has("version") ? node.get("version").getAsInt() : 1;
		if (version > MAX_VERSION)
			throw new JsonParseException("Animation version " + version + " is newer than " + MAX_VERSION);
		KeyframeAnimation.AnimationBuilder builder = readEmote(node.getAsJsonObject("emote"), version);
		for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
			if (entry.getKey().equals("emote") || entry.getKey().equals("version") || !entry.getValue().isJsonPrimitive())
				continue;
			var primitive = entry.getValue().getAsJsonPrimitive();
			builder.extraData.put(entry.getKey(), primitive.isBoolean() ? primitive.getAsBoolean()
					: primitive.isNumber() ? (Object) primitive.getAsDouble() : primitive.getAsString());
		}
		if (node.has("name"))
			builder.name = textOf(node.get("name"));
		return List.of(builder.build());
	}

	/** A name given as a plain string or as a text component ({"text": ...}). */
	private static String textOf(JsonElement element) {
		if (element.isJsonPrimitive())
			return element.getAsString();
		if (element.isJsonObject() && element.getAsJsonObject().has("text"))
			return element.getAsJsonObject().get("text").getAsString();
		return element.toString();
	}

	private static KeyframeAnimation.AnimationBuilder readEmote(JsonObject node, int version) {
		KeyframeAnimation.AnimationBuilder builder = new KeyframeAnimation.AnimationBuilder(AnimationFormat.JSON_EMOTECRAFT);
		if (node.has("beginTick"))
			builder.beginTick = node.get("beginTick").getAsInt();
		builder.endTick = node.get("endTick").getAsInt();
		if (builder.endTick <= 0)
			throw new JsonParseException("endTick must be bigger than 0");
		if (node.has("isLoop") && node.has("returnTick")) {
			builder.isLooped = node.get("isLoop").getAsBoolean();
			builder.returnTick = node.get("returnTick").getAsInt();
			if (builder.isLooped && (builder.returnTick > builder.endTick || builder.returnTick < 0))
				throw new JsonParseException("returnTick has to be between 0 and endTick");
		}
		builder.stopTick = node.has("stopTick") ? node.get("stopTick").getAsInt() : builder.endTick;
		boolean degrees = !node.has("degrees") || node.get("degrees").getAsBoolean();
		if (node.has("easeBeforeKeyframe"))
			builder.isEasingBefore = node.get("easeBeforeKeyframe").getAsBoolean();
		if (node.has("moves")) {
			for (JsonElement element : node.getAsJsonArray("moves")) {
				JsonObject move = element.getAsJsonObject();
				int tick = move.get("tick").getAsInt();
				Ease ease = easeFromString(move.has("easing") ? move.get("easing").getAsString() : "linear");
				int turn = move.has("turn") ? move.get("turn").getAsInt() : 0;
				for (Map.Entry<String, JsonElement> entry : move.entrySet()) {
					String partName = entry.getKey();
					if (partName.equals("tick") || partName.equals("comment") || partName.equals("easing") || partName.equals("turn"))
						continue;
					if (version < 3 && partName.equals("torso"))
						partName = "body";
					readPart(builder.getOrCreatePart(partName), entry.getValue().getAsJsonObject(), degrees, tick, ease, turn);
				}
			}
		}
		builder.fullyEnableParts();
		return builder;
	}

	private static void readPart(KeyframeAnimation.StateCollection part, JsonObject node, boolean degrees, int tick, Ease ease, int turn) {
		readState(part.x, "x", node, degrees, tick, ease, turn);
		readState(part.y, "y", node, degrees, tick, ease, turn);
		readState(part.z, "z", node, degrees, tick, ease, turn);
		readState(part.pitch, "pitch", node, degrees, tick, ease, turn);
		readState(part.yaw, "yaw", node, degrees, tick, ease, turn);
		readState(part.roll, "roll", node, degrees, tick, ease, turn);
		readState(part.bend, "bend", node, degrees, tick, ease, turn);
		readState(part.bendDirection, "axis", node, degrees, tick, ease, turn);
	}

	private static void readState(KeyframeAnimation.StateCollection.State state, String name, JsonObject node, boolean degrees, int tick, Ease ease, int turn) {
		if (state != null && node.has(name))
			state.addKeyFrame(tick, node.get(name).getAsFloat(), ease, turn, degrees);
	}

	/** "linear", "step", "easeInOutSine", "INOUTSINE"...; unknown names are linear. */
	static Ease easeFromString(String name) {
		if (name.equalsIgnoreCase("step"))
			return Ease.CONSTANT;
		String upper = name.toUpperCase(Locale.ROOT);
		if (upper.startsWith("EASE"))
			upper = upper.substring(4);
		try {
			return Ease.valueOf(upper);
		} catch (IllegalArgumentException unknown) {
			return Ease.LINEAR;
		}
	}
}
