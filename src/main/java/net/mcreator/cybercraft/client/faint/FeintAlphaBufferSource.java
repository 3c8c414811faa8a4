/*
 * Wraps a MultiBufferSource so that everything drawn through it comes out faded, with every vertex
 * alpha scaled by a fixed 0 to 255 factor. For each requested render type, a glint type is either
 * passed through or sent to a consumer that drops all its vertices. Any other type is first
 * swapped, where possible, for a translucent type built from a texture found by reflectively
 * searching the type's fields. The returned AlphaVertexConsumer then forwards every vertex call to
 * the underlying consumer and rewrites only the alpha of color calls.
 */
package net.mcreator.cybercraft.client.faint;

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
import net.minecraft.util.Mth;

public final class FeintAlphaBufferSource implements MultiBufferSource {
	private final MultiBufferSource original;
	/**
	 * Integer factor from 0 to 255 that every vertex alpha is multiplied by and then divided by
	 * 255, so 255 leaves vertices unchanged.
	 */
	private final int alpha;
	/**
	 * When true, glint types are always dropped; when false, they still pass through only at full
	 * alpha.
	 */
	private final boolean suppressGlint;

	public FeintAlphaBufferSource(MultiBufferSource original, float alpha) {
		// The two-argument form suppresses glint.
		this(original, alpha, true);
	}

	public FeintAlphaBufferSource(MultiBufferSource original, float alpha, boolean suppressGlint) {
		this.original = original;
		this.suppressGlint = suppressGlint;
		// For example, 0.5 gives (int) 127.5 = 127 because the cast truncates; the bounds 0 and
		// 255 handed to Mth.m_14045_ cover inputs outside 0 to 1.
		this.alpha = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
	}

	@Override
	public VertexConsumer m_6299_(RenderType renderType) {
		// Types are matched on the lowercase text of toString(), so any type whose description
		// contains "glint" takes this branch.
		String typeName = renderType.toString().toLowerCase();
		if (typeName.contains("glint")) {
			// Glint is forwarded unchanged only when suppressGlint is false and alpha is 255;
			// otherwise its vertices go to the shared discarding consumer.
			return suppressGlint || alpha < 255 ? DiscardingVertexConsumer.INSTANCE : original.m_6299_(renderType);
		}

		// The wrapper scales alpha on whatever consumer original returns for the substituted type.
		RenderType fadingRenderType = makeTranslucent(renderType);
		return new AlphaVertexConsumer(original.m_6299_(fadingRenderType), alpha);
	}

	/**
	 * Types whose name already mentions glint or translucent are kept. Otherwise the first
	 * ResourceLocation found in the type's fields feeds RenderType.m_110473_, and with none found,
	 * or when the vertex formats differ, the original type is used.
	 */
	private static RenderType makeTranslucent(RenderType originalType) {
		String typeName = originalType.toString().toLowerCase();
		if (typeName.contains("glint") || typeName.contains("translucent"))
			return originalType;

		// The visited set compares by identity, so an object reached through two paths or through
		// a reference cycle is searched only once.
		ResourceLocation texture = findTexture(originalType, Collections.newSetFromMap(new IdentityHashMap<>()), 0);
		if (texture == null)
			return originalType;
		RenderType translucentType = RenderType.m_110473_(texture);
		// The original type is kept on a mismatch because the caller's vertex calls, made for the
		// original type, are fed to the new one unchanged.
		return translucentType.m_110508_().equals(originalType.m_110508_()) ? translucentType : originalType;
	}

	private static ResourceLocation findTexture(Object value, Set<Object> visited, int depth) {
		// Depth-first search that stops looking below six levels of nesting under the render type.
		if (value == null || depth > 6)
			return null;
		if (value instanceof ResourceLocation location)
			return location;
		if (value instanceof Optional<?> optional)
			return optional.isPresent() ? findTexture(optional.get(), visited, depth + 1) : null;

		Class<?> valueClass = value.getClass();
		if (valueClass.isPrimitive() || valueClass.isEnum() || value instanceof String || value instanceof Number
				|| value instanceof Boolean)
			return null;
		// add returns false for an object already seen, which is what ends reference cycles.
		if (!visited.add(value))
			return null;

		// Superclass fields are searched as well, stopping before Object; getDeclaredFields gives
		// no guaranteed order, so which texture counts as first is not fixed by the language.
		for (Class<?> currentClass = valueClass; currentClass != null && currentClass != Object.class; currentClass = currentClass
				.getSuperclass()) {
			for (Field field : currentClass.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				try {
					// setAccessible or get can throw, for example under module access rules, and
					// only that one field is then skipped.
					field.setAccessible(true);
					ResourceLocation found = findTexture(field.get(value), visited, depth + 1);
					if (found != null)
						return found;
				} catch (ReflectiveOperationException | RuntimeException ignored) {
					// Fields that cannot be read are skipped.
				}
			}
		}
		return null;
	}

	/**
	 * Consumer whose calls all do nothing; the chaining methods return this so a caller's chain
	 * still completes, and one stateless instance is shared by every use.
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

	/**
	 * Forwards each call to original but returns itself rather than original's result, so chained
	 * calls stay on the wrapper and keep having their alpha scaled.
	 */
	private static final class AlphaVertexConsumer implements VertexConsumer {
		private final VertexConsumer original;
		private final int alpha;

		private AlphaVertexConsumer(VertexConsumer original, int alpha) {
			this.original = original;
			this.alpha = alpha;
		}

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			original.m_5483_(x, y, z);
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
			// Integer scaling: a vertex alpha of 200 with a stored 127 gives 200 * 127 / 255 = 99,
			// while a stored 255 returns the input unchanged.
			original.m_6122_(red, green, blue, alpha * this.alpha / 255);
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			original.m_7421_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			original.m_7122_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			original.m_7120_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			original.m_5601_(x, y, z);
			return this;
		}

		@Override
		public void m_5752_() {
			original.m_5752_();
		}

		@Override
		public void m_7404_(int red, int green, int blue, int alpha) {
			// Same integer alpha scaling as the chained color call.
			original.m_7404_(red, green, blue, alpha * this.alpha / 255);
		}

		@Override
		public void m_141991_() {
			original.m_141991_();
		}
	}
}
