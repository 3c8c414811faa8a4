// Stand-in for PlayerAnimator's PlayerAnimationFactory (not the real library): makes a player's animation layer; registered factories run for every player when its animation data is first made.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface PlayerAnimationFactory {
	FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

	IAnimation invoke(AbstractClientPlayer player);

	final class FactoryHolder {
		private final List<Entry> factories = new ArrayList<>();

		private FactoryHolder() {
		}

		/**
		 * @param id       key of the layer in the player's associated data, or null to keep it unnamed
		 * @param priority layer priority in the player's AnimationStack
		 */
		public synchronized void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
			factories.add(new Entry(id, priority, factory));
		}

		/** Runs every factory for a new player: each layer made goes on the stack and, if named, into the data map. */
		public synchronized void prepareAnimations(AbstractClientPlayer player, AnimationStack stack, Map<ResourceLocation, IAnimation> animationMap) {
			for (Entry entry : factories) {
				IAnimation animation = entry.factory.invoke(player);
				if (animation == null)
					continue;
				stack.addAnimLayer(entry.priority, animation);
				if (entry.id != null)
					animationMap.put(entry.id, animation);
			}
		}

		private record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
		}
	}
}
