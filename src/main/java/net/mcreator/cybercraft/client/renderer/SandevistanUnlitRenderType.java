/*
 * Builds per-texture render types that use the reaperdork sandevistan_true_unlit shader. The
 * shader is loaded in the client mod-bus RegisterShadersEvent and stored in a static field. The
 * shader state reads that field through a supplier, and get() returns a vanilla type until the
 * field is set. Types are built by createUnlitType once per texture and reused through CACHE. The
 * class is never instantiated, because its constructor throws; only its static members are used.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SandevistanUnlitRenderType extends RenderType {

    /**
     * Set by the registration callback and read through UNLIT_SHADER_STATE's supplier rather than
     * captured, so cached types pick up a shader registered again later.
     */
    private static ShaderInstance unlitShader;

    private static final RenderStateShard.ShaderStateShard UNLIT_SHADER_STATE =
            new RenderStateShard.ShaderStateShard(() -> unlitShader);

    private static final Function<ResourceLocation, RenderType> CACHE =
            Util.m_143827_(SandevistanUnlitRenderType::createUnlitType);

    private SandevistanUnlitRenderType(
            String name,
            VertexFormat format,
            VertexFormat.Mode mode,
            int bufferSize,
            boolean affectsCrumbling,
            boolean sortOnUpload,
            Runnable setupState,
            Runnable clearState) {

        super(
                name,
                format,
                mode,
                bufferSize,
                affectsCrumbling,
                sortOnUpload,
                setupState,
                clearState
        );

        // Runs after super() returns, so every construction attempt fails.
        throw new IllegalStateException("Utility class");
    }

    // Falls back to a vanilla type until the unlit shader has been registered.
    public static RenderType get(ResourceLocation texture) {
        if (unlitShader == null) {
            return RenderType.m_234338_(texture);
        }

        // The same RenderType instance comes back for a given texture, so repeated requests share
        // one buffer batch.
        return CACHE.apply(texture);
    }

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        // Throws IOException when the shader's resources cannot be loaded. The vertex format here
        // must match the one createUnlitType uses, or vertex data and shader inputs disagree.
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation(
                                "reaperdork",
                                "sandevistan_true_unlit"
                        ),
                        DefaultVertexFormat.f_85812_
                ),
                shader -> unlitShader = shader
        );
    }

    private static RenderType createUnlitType(ResourceLocation texture) {
        // The TextureStateShard is built with both boolean options false; the remaining shards are
        // fixed vanilla states shared by every texture.
        CompositeState state = CompositeState.m_110628_()
                .m_173292_(UNLIT_SHADER_STATE)
                .m_173290_(new TextureStateShard(texture, false, false))
                .m_110685_(f_110139_)
                .m_110661_(f_110110_)
                .m_110671_(f_110153_)
                .m_110677_(f_110154_)
                .m_110687_(f_110114_)
                .m_110691_(false);

        // Every texture's type carries the same name string, so only the texture state tells them
        // apart.
        return m_173215_(
                "reaperdork_sandevistan_true_unlit",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                state
        );
    }
}
