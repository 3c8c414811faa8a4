/*
 * Builds per-texture render types that draw with a custom shader loaded from the mod's
 * "sandevistan_alpha_mask_white" resource. registerShaders stores the loaded shader in a static
 * field, and SHADER_STATE reads that field lazily. Until the shader is set, get falls back to
 * RenderType.m_234338_ for the texture; afterwards, types come from CACHE, which wraps createType
 * through Util.m_143827_. Constructing the class throws, so it is used only through its static
 * members and inherits from RenderType for access to its protected shards and factory.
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
public final class SandevistanAlphaMaskWhiteRenderType extends RenderType {
	/**
	 * Set only by the registration callback; while null, get bypasses CACHE and returns the
	 * fallback type.
	 */
	private static ShaderInstance alphaMaskWhiteShader;

	/**
	 * The supplier reads the static field each time the state is applied, so a shader replaced by
	 * a later registration is used by types already created.
	 */
	private static final RenderStateShard.ShaderStateShard SHADER_STATE =
			new RenderStateShard.ShaderStateShard(() -> alphaMaskWhiteShader);

	private static final Function<ResourceLocation, RenderType> CACHE = Util.m_143827_(SandevistanAlphaMaskWhiteRenderType::createType);

	private SandevistanAlphaMaskWhiteRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
		// Any attempt to construct an instance fails here, leaving only the static members in use.
		throw new IllegalStateException("Utility class");
	}

	public static RenderType get(ResourceLocation texture) {
		if (alphaMaskWhiteShader == null) {
			return RenderType.m_234338_(texture);
		}

		return CACHE.apply(texture);
	}

	/**
	 * The shader is built with DefaultVertexFormat.f_85812_, the same format createType passes, so
	 * vertex data written for the render type matches the shader's inputs.
	 */
	@SubscribeEvent
	public static void registerShaders(RegisterShadersEvent event) throws IOException {
		event.registerShader(
				new ShaderInstance(event.getResourceProvider(),
						new ResourceLocation("reaperdork", "sandevistan_alpha_mask_white"),
						DefaultVertexFormat.f_85812_),
				shader -> alphaMaskWhiteShader = shader);
	}

	/**
	 * Every texture gets a type with the same name string and states, differing only in its
	 * texture shard, drawn as QUADS with a buffer size of 256.
	 */
	private static RenderType createType(ResourceLocation texture) {
		CompositeState state = CompositeState.m_110628_()
				.m_173292_(SHADER_STATE)
				.m_173290_(new TextureStateShard(texture, false, false))
				.m_110685_(f_110139_)
				.m_110661_(f_110110_)
				.m_110671_(f_110153_)
				.m_110677_(f_110155_)
				.m_110687_(f_110114_)
				.m_110691_(false);
		return m_173215_("reaperdork_sandevistan_alpha_mask_white", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true, state);
	}
}
