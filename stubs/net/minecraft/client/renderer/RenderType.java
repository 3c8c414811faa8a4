// Stand-in for Minecraft 1.20.1's RenderType (not the real game): a named vertex format, mode and buffer size with its composite render state (texture included), as the vanilla factories build them.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/**
 * Render types pair a vertex format, mode and buffer size with a composite state whose shards run
 * setup before a batch and clear after; the entity factories memoize one instance per texture, so
 * asking twice for one texture returns the same object, and a buffer source then treats the
 * requests as one batch.
 */
public abstract class RenderType extends RenderStateShard {
	private final VertexFormat format;
	private final VertexFormat.Mode mode;
	private final int bufferSize;
	private final boolean affectsCrumbling;
	/**
	 * The game sorts quads on upload when this is set; this stub keeps the flag but never reads
	 * it.
	 */
	private final boolean sortOnUpload;

	private static final RenderStateShard.ShaderStateShard NO_SHADER = new RenderStateShard.ShaderStateShard();
	/**
	 * Unlike the game, whose entity types use their own compiled shaders, every render type here
	 * gets the empty shader shard.
	 */
	private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = memoize(texture -> entityType("entity_translucent", texture, f_110139_, f_110158_, true));
	private static final Function<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = memoize(texture -> entityType("entity_cutout_no_cull", texture, f_110134_, f_110158_, true));
	private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_EMISSIVE = memoize(texture -> m_173215_("entity_translucent_emissive", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
			CompositeState.m_110628_().m_173292_(NO_SHADER).m_173290_(new RenderStateShard.TextureStateShard(texture, false, false)).m_110685_(f_110139_).m_110661_(f_110158_).m_110687_(f_110115_).m_110677_(f_110154_).m_110691_(false)));
	/**
	 * The game's lines type also sets a line width, a view-offset layering and an output target;
	 * this stub sets none of them.
	 */
	private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256, false, false,
			CompositeState.m_110628_().m_173292_(NO_SHADER).m_110685_(f_110139_).m_110661_(f_110158_).m_110691_(false));
	private static final RenderType GUI_OVERLAY = m_173215_("gui_overlay", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false,
			CompositeState.m_110628_().m_173292_(NO_SHADER).m_110685_(f_110139_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));

	public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, setupState, clearState);
		this.format = format;
		this.mode = mode;
		this.bufferSize = bufferSize;
		this.affectsCrumbling = affectsCrumbling;
		this.sortOnUpload = sortOnUpload;
	}

	private static Function<ResourceLocation, RenderType> memoize(Function<ResourceLocation, RenderType> factory) {
		Map<ResourceLocation, RenderType> cache = new HashMap<>();
		return texture -> {
			synchronized (cache) {
				return cache.computeIfAbsent(texture, factory);
			}
		};
	}

	private static RenderType entityType(String name, ResourceLocation texture, RenderStateShard.TransparencyStateShard transparency, RenderStateShard.CullStateShard cull, boolean outline) {
		CompositeState state = CompositeState.m_110628_().m_173292_(NO_SHADER).m_173290_(new RenderStateShard.TextureStateShard(texture, false, false)).m_110685_(transparency).m_110661_(cull).m_110671_(f_110152_).m_110677_(f_110154_).m_110691_(outline);
		return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, transparency == f_110139_, state);
	}

	public static RenderType m_110473_(ResourceLocation texture) { // entityTranslucent
		return ENTITY_TRANSLUCENT.apply(texture);
	}

	public static RenderType m_110458_(ResourceLocation texture) { // entityCutoutNoCull
		return ENTITY_CUTOUT_NO_CULL.apply(texture);
	}

	public static RenderType m_234338_(ResourceLocation texture) { // entityTranslucentEmissive
		return ENTITY_TRANSLUCENT_EMISSIVE.apply(texture);
	}

	public static RenderType m_110504_() { // lines
		return LINES;
	}

	public static RenderType m_286086_() { // guiOverlay
		return GUI_OVERLAY;
	}

	public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, RenderType.CompositeState state) { // create
		return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
	}

	public int m_110507_() { // bufferSize
		return this.bufferSize;
	}

	public VertexFormat m_110508_() { // format
		return this.format;
	}

	public VertexFormat.Mode m_173186_() { // mode
		return this.mode;
	}

	public boolean m_110405_() { // affectsCrumbling
		return this.affectsCrumbling;
	}

	static final class CompositeRenderType extends RenderType {
		private final RenderType.CompositeState state;

		CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, RenderType.CompositeState state) {
			super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> state.states.forEach(RenderStateShard::m_110185_), () -> state.states.forEach(RenderStateShard::m_110188_));
			this.state = state;
		}

		@Override
		public String toString() {
			return "RenderType[" + this.f_110133_ + ":" + this.state + "]";
		}
	}

	public static final class CompositeState {
		final RenderStateShard.EmptyTextureStateShard textureState;
		private final RenderStateShard.ShaderStateShard shaderState;
		private final RenderStateShard.TransparencyStateShard transparencyState;
		private final RenderStateShard.DepthTestStateShard depthTestState;
		final RenderStateShard.CullStateShard cullState;
		private final RenderStateShard.LightmapStateShard lightmapState;
		private final RenderStateShard.OverlayStateShard overlayState;
		private final RenderStateShard.LayeringStateShard layeringState;
		private final RenderStateShard.WriteMaskStateShard writeMaskState;
		private final boolean outline;
		final ImmutableList<RenderStateShard> states;

		CompositeState(CompositeStateBuilder builder, boolean outline) {
			this.textureState = builder.textureState;
			this.shaderState = builder.shaderState;
			this.transparencyState = builder.transparencyState;
			this.depthTestState = builder.depthTestState;
			this.cullState = builder.cullState;
			this.lightmapState = builder.lightmapState;
			this.overlayState = builder.overlayState;
			this.layeringState = builder.layeringState;
			this.writeMaskState = builder.writeMaskState;
			this.outline = outline;
			// The game's list also holds output, texturing, line and colour-logic shards; this
			// stub has only these nine, so only they are set up and cleared.
			this.states = ImmutableList.copyOf(List.<RenderStateShard>of(this.textureState, this.shaderState, this.transparencyState, this.depthTestState, this.cullState, this.lightmapState, this.overlayState, this.layeringState, this.writeMaskState));
		}

		public static RenderType.CompositeState.CompositeStateBuilder m_110628_() { // builder
			return new CompositeStateBuilder();
		}

		@Override
		public String toString() {
			return "CompositeState[" + this.states + ", outline=" + this.outline + "]";
		}

		public static class CompositeStateBuilder {
			private RenderStateShard.EmptyTextureStateShard textureState = new RenderStateShard.EmptyTextureStateShard();
			private RenderStateShard.ShaderStateShard shaderState = NO_SHADER;
			private RenderStateShard.TransparencyStateShard transparencyState = f_110134_;
			private RenderStateShard.DepthTestStateShard depthTestState = f_110113_;
			private RenderStateShard.CullStateShard cullState = f_110110_;
			private RenderStateShard.LightmapStateShard lightmapState = f_110153_;
			private RenderStateShard.OverlayStateShard overlayState = f_110155_;
			private RenderStateShard.LayeringStateShard layeringState = new RenderStateShard.LayeringStateShard("no_layering", () -> {
			}, () -> {
			});
			private RenderStateShard.WriteMaskStateShard writeMaskState = f_110114_;

			CompositeStateBuilder() {
			}

			public CompositeStateBuilder m_173290_(RenderStateShard.EmptyTextureStateShard textureState) { // setTextureState
				this.textureState = textureState;
				return this;
			}

			public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shaderState) { // setShaderState
				this.shaderState = shaderState;
				return this;
			}

			public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard transparencyState) { // setTransparencyState
				this.transparencyState = transparencyState;
				return this;
			}

			public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard depthTestState) { // setDepthTestState
				this.depthTestState = depthTestState;
				return this;
			}

			public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard cullState) { // setCullState
				this.cullState = cullState;
				return this;
			}

			public CompositeStateBuilder m_110671_(RenderStateShard.LightmapStateShard lightmapState) { // setLightmapState
				this.lightmapState = lightmapState;
				return this;
			}

			public CompositeStateBuilder m_110677_(RenderStateShard.OverlayStateShard overlayState) { // setOverlayState
				this.overlayState = overlayState;
				return this;
			}

			public CompositeStateBuilder m_110669_(RenderStateShard.LayeringStateShard layeringState) { // setLayeringState
				this.layeringState = layeringState;
				return this;
			}

			public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard writeMaskState) { // setWriteMaskState
				this.writeMaskState = writeMaskState;
				return this;
			}

			public RenderType.CompositeState m_110691_(boolean outline) { // createCompositeState
				return new CompositeState(this, outline);
			}
		}
	}
}
