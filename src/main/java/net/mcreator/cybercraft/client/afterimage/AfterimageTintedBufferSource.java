/*
 * Wraps a MultiBufferSource so everything drawn through it takes one flat colour and a scaled
 * alpha. The constructor fixes the tint at the hue opposite hueOffset, at full saturation and
 * brightness, and turns alpha into a 0..255 value. Each buffer request goes to the wrapped source,
 * and the consumer it returns is wrapped in TintedVertexConsumer. When alpha is below 0.999, glint
 * render types get a consumer that drops all input. Other render types are swapped for a textured
 * m_110473_ type, found by reflection and cached.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class AfterimageTintedBufferSource implements MultiBufferSource {
    private final MultiBufferSource original;
    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;
    private final boolean forceTranslucent;
    private static final Map<RenderType, RenderType> TRANSLUCENT_RENDER_TYPE_CACHE = new WeakHashMap<>();

    public AfterimageTintedBufferSource(MultiBufferSource original, float hueOffset, float alpha) {
        this.original = original;
        // Adding 180 degrees moves to the side of the hue wheel opposite hueOffset; the result is
        // divided by 360 to give the fraction m_14169_ receives as hue.
        float hue = Mth.m_14091_(hueOffset + 180.0F, 360.0F) / 360.0F;
        int rgb = Mth.m_14169_(hue, 1.0F, 1.0F);
        this.red = rgb >> 16 & 255;
        this.green = rgb >> 8 & 255;
        this.blue = rgb & 255;
        // alpha 0.5 gives (int) 127.5 = 127. alpha 1.0 gives 255 and leaves forceTranslucent
        // false, so render types pass through unchanged.
        this.alpha = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        this.forceTranslucent = alpha < 0.999F;
    }

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        String typeName = renderType.toString().toLowerCase();
        // The check runs on the lowercased toString of the render type. Any type whose name
        // contains glint is dropped, but only while forceTranslucent is on.
        if (this.forceTranslucent && typeName.contains("glint")) {
            return DiscardingVertexConsumer.INSTANCE;
        }

        RenderType effectiveRenderType = this.forceTranslucent ? makeTranslucent(renderType) : renderType;
        VertexConsumer originalConsumer = this.original.m_6299_(effectiveRenderType);
        return new TintedVertexConsumer(originalConsumer, this.red, this.green, this.blue, this.alpha);
    }

    private static RenderType makeTranslucent(RenderType originalType) {
        String typeName = originalType.toString().toLowerCase();
        // Types whose name already contains translucent are used as they are and are never cached.
        if (typeName.contains("translucent")) {
            return originalType;
        }

        RenderType cached = TRANSLUCENT_RENDER_TYPE_CACHE.get(originalType);
        if (cached != null) {
            return cached;
        }

        // A new identity set for each search keeps cycle detection from comparing objects with
        // equals. When no texture turns up, the original type is cached against itself, so the
        // reflective search runs at most once per type while its weak key lives.
        ResourceLocation texture = findTexture(originalType, Collections.newSetFromMap(new IdentityHashMap<>()), 0);
        RenderType converted = texture == null ? originalType : RenderType.m_110473_(texture);
        TRANSLUCENT_RENDER_TYPE_CACHE.put(originalType, converted);
        return converted;
    }

    private static ResourceLocation findTexture(Object value, Set<Object> visited, int depth) {
        // Depth counts levels of fields and Optional unwrapping: values at depth 0 through 6 are
        // examined, and anything deeper returns null.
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
        if (valueClass.isPrimitive() || valueClass.isEnum() || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return null;
        }

        // visited stops cycles: an object already seen in this search is not walked again.
        if (!visited.add(value)) {
            return null;
        }

        // Walks declared instance fields from the value's class up through its superclasses,
        // stopping before Object, and returns the first ResourceLocation found depth-first. Which
        // texture wins follows the order getDeclaredFields returns.
        for (Class<?> currentClass = valueClass; currentClass != null
                && currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
            for (Field field : currentClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                    ResourceLocation found = findTexture(field.get(value), visited, depth + 1);
                    if (found != null) {
                        return found;
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Skip fields that cannot be read reflectively.
                }
            }
        }

        return null;
    }

    /**
     * Accepts every call and keeps nothing, so geometry sent to it is dropped.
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
     * Forwards every call to the wrapped consumer except the colour calls. Both colour methods
     * replace the incoming RGB with the stored tint and scale the incoming alpha by the stored
     * alpha.
     */
    private static final class TintedVertexConsumer implements VertexConsumer {
        private final VertexConsumer original;
        private final int red;
        private final int green;
        private final int blue;
        private final int alpha;

        private TintedVertexConsumer(VertexConsumer original, int red, int green, int blue, int alpha) {
            this.original = original;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.original.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // For example, incoming alpha 200 with stored alpha 128 gives 200 × 128 / 255 = 25600
            // / 255 = 100 after integer division.
            int combinedAlpha = alpha * this.alpha / 255;
            this.original.m_6122_(this.red, this.green, this.blue, combinedAlpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.original.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            this.original.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            this.original.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            this.original.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            this.original.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            int combinedAlpha = alpha * this.alpha / 255;
            this.original.m_7404_(this.red, this.green, this.blue, combinedAlpha);
        }

        @Override
        public void m_141991_() {
            this.original.m_141991_();
        }
    }
}
