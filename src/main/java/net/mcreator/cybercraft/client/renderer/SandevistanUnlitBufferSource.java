/*
 * Wraps another buffer source and replaces each requested render type with the unlit type for the
 * same texture. The texture is found by reflectively walking the requested type's instance fields.
 * A null request falls back to RenderType.m_110504_(). Glint types, and types in which no
 * ResourceLocation is found, pass through unchanged.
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

public final class SandevistanUnlitBufferSource implements MultiBufferSource {

    private final MultiBufferSource original;

    public SandevistanUnlitBufferSource(MultiBufferSource original) {
        this.original = original;
    }

    @Override
    public VertexConsumer m_6299_(RenderType requestedType) {
        if (requestedType == null) {
            return original.m_6299_(RenderType.m_110504_());
        }

        String typeName = requestedType.toString().toLowerCase();

        if (typeName.contains("glint")) {
            return original.m_6299_(requestedType);
        }

        // A fresh identity-based set per request tracks objects by reference, so cycles end and
        // equal but distinct objects are still searched.
        ResourceLocation texture =
                findTexture(requestedType, Collections.newSetFromMap(new IdentityHashMap<>()), 0);

        if (texture == null) {
            return original.m_6299_(requestedType);
        }

        return original.m_6299_(SandevistanUnlitRenderType.get(texture));
    }

    // Reflectively searches the render type's fields for the first texture location.
    private static ResourceLocation findTexture(
            Object value,
            Set<Object> visited,
            int depth) {

        // Depth starts at 0 for the render type, so values reachable only through more than six
        // nested fields or Optionals are never examined.
        if (value == null || depth > 6) {
            return null;
        }

        if (value instanceof ResourceLocation location) {
            return location;
        }

        if (value instanceof Optional<?> optional) {
            return optional.isPresent()
                    ? findTexture(optional.get(), visited, depth + 1)
                    : null;
        }

        Class<?> valueClass = value.getClass();

        // Enums, strings, numbers and booleans cannot contain a location, so the search stops at
        // them instead of walking their fields.
        if (valueClass.isPrimitive()
                || valueClass.isEnum()
                || value instanceof String
                || value instanceof Number
                || value instanceof Boolean) {
            return null;
        }

        // add returns false for an object already seen, which stops cycles and skips repeated
        // subtrees.
        if (!visited.add(value)) {
            return null;
        }

        Class<?> currentClass = valueClass;

        // Superclasses are walked too, so inherited fields count. The first location found wins,
        // and the order follows getDeclaredFields, which the JDK does not guarantee.
        while (currentClass != null && currentClass != Object.class) {
            for (Field field : currentClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                // Fields that cannot be opened or read throw here and are skipped, so one
                // unreadable field does not fail the whole lookup.
                try {
                    field.setAccessible(true);

                    ResourceLocation found =
                            findTexture(field.get(value), visited, depth + 1);

                    if (found != null) {
                        return found;
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }

            currentClass = currentClass.getSuperclass();
        }

        return null;
    }
}
