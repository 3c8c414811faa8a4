// Stand-in for Minecraft 1.20.1's InteractionResultHolder (not the real game): a result together with the object it concerns.
package net.minecraft.world;

public class InteractionResultHolder<T> {
	private final InteractionResult result;
	private final T object;

	public InteractionResultHolder(InteractionResult result, T object) {
		this.result = result;
		this.object = object;
	}

	public InteractionResult m_19089_() { // getResult
		return this.result;
	}

	public T m_19095_() { // getObject
		return this.object;
	}

	public static <T> InteractionResultHolder<T> m_19100_(T object) { // fail
		return new InteractionResultHolder<>(InteractionResult.FAIL, object);
	}
}
