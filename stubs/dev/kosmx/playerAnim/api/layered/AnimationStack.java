// Stand-in for PlayerAnimator's AnimationStack (not the real library): a player's animation layers by priority; higher priorities are applied last and override lower ones.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.ArrayList;
import java.util.List;

public class AnimationStack implements IAnimation {
	private final List<Layer> layers = new ArrayList<>();

	@Override
	public boolean isActive() {
		for (Layer layer : layers)
			if (layer.animation.isActive())
				return true;
		return false;
	}

	@Override
	public void tick() {
		for (Layer layer : List.copyOf(layers))
			if (layer.animation.isActive())
				layer.animation.tick();
	}

	@Override
	public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
		for (Layer layer : layers)
			if (layer.animation.isActive())
				value0 = layer.animation.get3DTransform(modelName, type, tickDelta, value0);
		return value0;
	}

	@Override
	public void setupAnim(float tickDelta) {
		for (Layer layer : layers)
			layer.animation.setupAnim(tickDelta);
	}

	/** Adds a layer after every layer of lower or equal priority. */
	public void addAnimLayer(int priority, IAnimation layer) {
		int index = 0;
		while (index < layers.size() && layers.get(index).priority <= priority)
			index++;
		layers.add(index, new Layer(priority, layer));
	}

	public boolean removeLayer(IAnimation layer) {
		return layers.removeIf(entry -> entry.animation == layer);
	}

	public boolean removeLayer(int priority) {
		return layers.removeIf(entry -> entry.priority == priority);
	}

	private record Layer(int priority, IAnimation animation) {
	}
}
