// Stand-in for PlayerAnimator's PlayerAnimationAccess (not the real library): each client player's AnimationStack and named layer map, made on first access (weakly held per player object).
package dev.kosmx.playerAnim.minecraftApi;

import com.google.common.collect.MapMaker;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public final class PlayerAnimationAccess {
	/** Weak, identity-keyed: the data goes away with the player object. */
	private static final Map<AbstractClientPlayer, PlayerData> DATA = new MapMaker().weakKeys().makeMap();

	private PlayerAnimationAccess() {
	}

	/**
	 * The player's animation stack; the game ticks it once per client tick of the player (the
	 * library does this from the player's tick).
	 */
	public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) throws IllegalArgumentException {
		if (player == null)
			throw new IllegalArgumentException("null is not a player");
		return dataOf(player).stack;
	}

	public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
		if (player == null)
			throw new IllegalArgumentException("null is not a player");
		return new PlayerAssociatedAnimationData(dataOf(player).layers);
	}

	private static PlayerData dataOf(AbstractClientPlayer player) {
		PlayerData data = DATA.get(player);
		if (data == null) {
			data = new PlayerData(new AnimationStack(), new HashMap<>());
			DATA.put(player, data);
			PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(player, data.stack, data.layers);
		}
		return data;
	}

	private record PlayerData(AnimationStack stack, Map<ResourceLocation, IAnimation> layers) {
	}

	/** The named layers of one player (those registered through PlayerAnimationFactory, or set here). */
	public static class PlayerAssociatedAnimationData {
		private final Map<ResourceLocation, IAnimation> layers;

		private PlayerAssociatedAnimationData(Map<ResourceLocation, IAnimation> layers) {
			this.layers = layers;
		}

		public IAnimation get(ResourceLocation id) {
			return layers.get(id);
		}

		/** Stores (or with null removes) a named layer; returns the previous one. Does not touch the stack. */
		public IAnimation set(ResourceLocation id, IAnimation animation) {
			return animation == null ? layers.remove(id) : layers.put(id, animation);
		}
	}
}
