/*
 * Wraps another MultiBufferSource so that each requested render type is swapped for the one
 * SandevistanAlphaMaskWhiteRenderType builds for the same texture. The texture is found in the
 * requested type by reflection, walking instance fields depth-first through nested objects and
 * Optionals. Requests that are null, whose name contains "glint", or that yield no texture get a
 * shared consumer that drops all vertex data, so those passes draw nothing.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SandevistanAlphaMaskWhiteBufferSource implements MultiBufferSource {
	private final MultiBufferSource original;

	public SandevistanAlphaMaskWhiteBufferSource(MultiBufferSource original) {
		this.original = original;
	}

	@Override
	public VertexConsumer m_6299_(RenderType requestedType) {
		if (requestedType == null) {
			return DiscardingVertexConsumer.INSTANCE;
		}

		// The check lowercases the type's toString, so any type whose text contains "glint" in any
		// case is discarded.
		String requestedTypeName = requestedType.toString().toLowerCase();
		if (requestedTypeName.contains("glint")) {
			return DiscardingVertexConsumer.INSTANCE;
		}

		// The visited set compares by identity, so distinct but equal objects are each searched,
		// while an object reached twice ends its branch.
		ResourceLocation texture = findTexture(requestedType, Collections.newSetFromMap(new IdentityHashMap<>()), 0);
		if (texture == null) {
			return DiscardingVertexConsumer.INSTANCE;
		}

		return original.m_6299_(SandevistanAlphaMaskWhiteRenderType.get(texture));
	}

	/**
	 * Returns the first ResourceLocation reached depth-first through non-static fields, subclass
	 * fields before superclass fields, or null. Example: a location inside an Optional field of an
	 * object in one of the type's fields is reached at depth 3; anything first reached past depth
	 * 6 is ignored. Field order from getDeclaredFields is unspecified, so with several locations
	 * the one returned depends on that order.
	 */
	private static ResourceLocation findTexture(Object value, Set<Object> visited, int depth) {
		if (value == null || depth > 6) {
			return null;
		}

		if (value instanceof ResourceLocation location) {
			return location;
		}

		if (value instanceof Optional<?> optional) {
			return optional.isPresent() ? findTexture(optional.get(), visited, depth + 1) : null;
		}

		Class<?> valueClass = value.getClass();
		// Leaf values that cannot hold a location end the search before being added to the visited
		// set.
		if (valueClass.isPrimitive() || valueClass.isEnum() || value instanceof String || value instanceof Number
				|| value instanceof Boolean) {
			return null;
		}

		// add returns false for an object seen before, which stops cycles between objects that
		// refer to each other.
		if (!visited.add(value)) {
			return null;
		}

		for (Class<?> currentClass = valueClass; currentClass != null && currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
			for (Field field : currentClass.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}

				try {
					// A failure from setAccessible or get, such as a module access check, drops
					// only that field and the walk goes on with the next one.
					field.setAccessible(true);
					ResourceLocation found = findTexture(field.get(value), visited, depth + 1);
					if (found != null) {
						return found;
					}
				} catch (ReflectiveOperationException | RuntimeException ignored) {
					// Unsupported or inaccessible fields are safely skipped.
				}
			}
		}

		return null;
	}

	/**
	 * Shared, stateless consumer whose every call does nothing; the chaining methods return itself
	 * so callers' call chains still complete.
	 */
	private static final class DiscardingVertexConsumer implements VertexConsumer {
		private static final DiscardingVertexConsumer INSTANCE = new DiscardingVertexConsumer();

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			return this;
		}

		@Override
		public void m_5752_() {
		}

		@Override
		public void m_7404_(int red, int green, int blue, int alpha) {
		}

		@Override
		public void m_141991_() {
		}
	}
}
