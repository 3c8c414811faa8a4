/*
 * Redirects model vertices into one translucent pass. translucentLayers wraps a MultiBufferSource:
 * shield types pass straight to buffer, other types with the f_85812_ format and QUADS mode become
 * a per-texture translucent type with alpha scaled to 16 percent, and everything else goes to
 * DISCARD. Each incoming type's texture is read by reflection and cached. All shield types write
 * through SHIELD_BUFFER, and finishWorld flushes it at the AFTER_LEVEL stage, but only if buffer
 * was called since the last flush.
 */
package net.mcreator.cybercraft.client.carry;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.pipeline.VertexConsumerWrapper;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Render types and a separate buffer that draw the carried shield as a single translucent layer.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryShieldRenderTypes extends RenderType {
    /**
     * Multiplier applied to every color alpha. For example, 255 becomes round(40.8) = 41.
     */
    private static final float LAYER_ALPHA = 0.16F;

    /**
     * One render type per texture, so repeated calls return the same instance and isShieldType can
     * test membership.
     */
    private static final Map<ResourceLocation, RenderType> TYPES = new HashMap<>();
    /**
     * Filled lazily by buffer, in insertion order, with one builder per shield type of at least
     * 256 bytes.
     */
    private static final Map<RenderType, BufferBuilder> FIXED_BUFFERS = new LinkedHashMap<>();
    private static final MultiBufferSource.BufferSource SHIELD_BUFFER
            = MultiBufferSource.m_109900_(FIXED_BUFFERS, new BufferBuilder(256));
    /**
     * Empty results are cached too, so a type with no readable texture is reflected over only
     * once.
     */
    private static final Map<RenderType, Optional<ResourceLocation>> TEXTURE_CACHE = new HashMap<>();
    // Texture shard field of CompositeState, located by its type.
    private static final Field TEXTURE_STATE = findField(
            RenderType.CompositeState.class, RenderStateShard.EmptyTextureStateShard.class);
    /**
     * Set by buffer and cleared by finishWorld, so frames with no shield geometry skip the flush.
     */
    private static boolean pending;

    private MobCarryShieldRenderTypes(String name, VertexFormat vf, VertexFormat.Mode mode,
            int buffer, boolean crumbling, boolean sort, Runnable setup, Runnable clear) {
        super(name, vf, mode, buffer, crumbling, sort, setup, clear);
    }

    public static RenderType translucent(ResourceLocation texture) {
        // Every texture shares the type name, and the map keeps one instance per texture.
        return TYPES.computeIfAbsent(texture, key -> m_173215_(
                "reaperdork_carried_shield",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173066_)
                        .m_173290_(new RenderStateShard.TextureStateShard(key, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110158_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110663_(f_110113_)
                        .m_110687_(f_110115_)
                        .m_110691_(true)));
    }

    public static boolean isShieldType(RenderType renderType) {
        return TYPES.containsValue(renderType);
    }

    public static VertexConsumer buffer(RenderType renderType) {
        pending = true;
        // The builder is sized to the larger of 256 bytes and the type's m_110507_ value.
        FIXED_BUFFERS.computeIfAbsent(renderType, ignored -> new BufferBuilder(
                Math.max(256, renderType.m_110507_())));
        return SHIELD_BUFFER.m_6299_(renderType);
    }

    public static MultiBufferSource translucentLayers(MultiBufferSource original) {
        return renderType -> {
            if (renderType == null) {
                return DISCARD;
            }
            if (isShieldType(renderType)) {
                return buffer(renderType);
            }
            // Only types using f_85812_ with QUADS match the shield type's format and can be
            // rebuilt as one. Anything else is dropped.
            if (renderType.m_110508_() != DefaultVertexFormat.f_85812_
                    || renderType.m_173186_() != VertexFormat.Mode.QUADS) {
                return DISCARD;
            }
            ResourceLocation texture = TEXTURE_CACHE.computeIfAbsent(
                    renderType, MobCarryShieldRenderTypes::findTexture).orElse(null);
            if (texture == null) {
                return DISCARD;
            }
            VertexConsumer target = buffer(translucent(texture));
            // Both color calls have their alpha scaled, so a vertex alpha of 200 becomes 32.
            return new VertexConsumerWrapper(target) {
                @Override
                public VertexConsumer m_6122_(int r, int g, int b, int a) {
                    super.m_6122_(r, g, b, scaledAlpha(a));
                    return this;
                }

                @Override
                public void m_7404_(int r, int g, int b, int a) {
                    super.m_7404_(r, g, b, scaledAlpha(a));
                }
            };
        };
    }

    private static int scaledAlpha(int original) {
        // Clamped to 0..255. For example, −10 gives round(−1.6) = −2, which becomes 0.
        return Math.max(0, Math.min(255, Math.round(original * LAYER_ALPHA)));
    }

    private static Field findField(Class<?> owner, Class<?> fieldType) {
        // Walks up the superclass chain and returns the first field whose type is fieldType or a
        // subtype. A failed setAccessible moves on to the next match, and null means none was
        // found.
        for (Class<?> cls = owner; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (fieldType.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        return field;
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        return null;
    }

    private static Optional<ResourceLocation> findTexture(RenderType type) {
        if (type == null || TEXTURE_STATE == null) {
            return Optional.empty();
        }
        try {
            // Takes the first CompositeState field of the type's class chain, reads its texture
            // shard, then returns the first Optional field holding a ResourceLocation.
            Field stateField = findField(type.getClass(), RenderType.CompositeState.class);
            if (stateField == null) {
                return Optional.empty();
            }
            Object composite = stateField.get(type);
            if (composite == null) {
                return Optional.empty();
            }
            Object textureShard = TEXTURE_STATE.get(composite);
            if (textureShard == null) {
                return Optional.empty();
            }
            for (Class<?> cls = textureShard.getClass();
                    cls != null && cls != Object.class;
                    cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    if (Optional.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = field.get(textureShard);
                        if (value instanceof Optional<?> optional
                                && optional.orElse(null) instanceof ResourceLocation texture) {
                            return Optional.of(texture);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return Optional.empty();
    }

    /**
     * Ignores every vertex call and returns itself for chaining, so rejected geometry is silently
     * dropped.
     */
    private static final VertexConsumer DISCARD = new VertexConsumer() {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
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
        public void m_7404_(int r, int g, int b, int a) {
        }

        @Override
        public void m_141991_() {
        }

        public VertexConsumer misc(VertexFormatElement element, int... values) {
            return this;
        }
    };

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void finishWorld(RenderLevelStageEvent event) {
        // Runs at LOWEST priority, after other handlers for this event. pending is cleared before
        // SHIELD_BUFFER's m_109911_ runs.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || !pending) {
            return;
        }
        pending = false;
        SHIELD_BUFFER.m_109911_();
    }
}
