// Stand-in for Minecraft 1.20.1's RenderStateShard (not the real game): named render-state pieces (shader, texture, transparency, cull, lightmap, overlay, depth, write mask) whose setup/clear run RenderSystem's no-ops.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

/**
 * Named pieces of render state, each running its setup before a batch and its clear after; the
 * subclasses hold the flags their toString shows, and here most setups and clears are empty or
 * only toggle blend, cull, depth test or depth mask.
 */
public abstract class RenderStateShard {
	protected final String f_110133_; // name
	private final Runnable setupState;
	private final Runnable clearState;

	protected static final RenderStateShard.TransparencyStateShard f_110134_ = new RenderStateShard.TransparencyStateShard("no_transparency", RenderSystem::disableBlend, () -> { // NO_TRANSPARENCY
	});
	/**
	 * The game sets a separate alpha blend function here and restores the default one on clear;
	 * this stub sets the default function and only disables blending on clear.
	 */
	protected static final RenderStateShard.TransparencyStateShard f_110139_ = new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> { // TRANSLUCENT_TRANSPARENCY
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
	}, RenderSystem::disableBlend);
	protected static final RenderStateShard.ShaderStateShard f_173066_ = new RenderStateShard.ShaderStateShard(); // RENDERTYPE_ENTITY_TRANSLUCENT_SHADER (the stand-in compiles no shaders)
	protected static final RenderStateShard.CullStateShard f_110110_ = new RenderStateShard.CullStateShard(true); // CULL
	protected static final RenderStateShard.CullStateShard f_110158_ = new RenderStateShard.CullStateShard(false); // NO_CULL
	protected static final RenderStateShard.LightmapStateShard f_110152_ = new RenderStateShard.LightmapStateShard(true); // LIGHTMAP
	protected static final RenderStateShard.LightmapStateShard f_110153_ = new RenderStateShard.LightmapStateShard(false); // NO_LIGHTMAP
	protected static final RenderStateShard.OverlayStateShard f_110154_ = new RenderStateShard.OverlayStateShard(true); // OVERLAY
	protected static final RenderStateShard.OverlayStateShard f_110155_ = new RenderStateShard.OverlayStateShard(false); // NO_OVERLAY
	protected static final RenderStateShard.DepthTestStateShard f_110113_ = new RenderStateShard.DepthTestStateShard("<=", 515); // LEQUAL_DEPTH_TEST
	protected static final RenderStateShard.WriteMaskStateShard f_110114_ = new RenderStateShard.WriteMaskStateShard(true, true); // COLOR_DEPTH_WRITE
	protected static final RenderStateShard.WriteMaskStateShard f_110115_ = new RenderStateShard.WriteMaskStateShard(true, false); // COLOR_WRITE

	public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
		this.f_110133_ = name;
		this.setupState = setupState;
		this.clearState = clearState;
	}

	public void m_110185_() { // setupRenderState
		this.setupState.run();
	}

	public void m_110188_() { // clearRenderState
		this.clearState.run();
	}

	@Override
	public String toString() {
		return this.f_110133_;
	}

	/** Stand-in only: the shard's (or render type's) name, as the game names it. */
	public String standInName() {
		return this.f_110133_;
	}

	protected static class BooleanStateShard extends RenderStateShard {
		private final boolean enabled;

		public BooleanStateShard(String name, Runnable setupState, Runnable clearState, boolean enabled) {
			super(name, setupState, clearState);
			this.enabled = enabled;
		}

		@Override
		public String toString() {
			return this.f_110133_ + "[" + this.enabled + "]";
		}
	}

	public static class ShaderStateShard extends RenderStateShard {
		private final Optional<Supplier<ShaderInstance>> shader;

		public ShaderStateShard(Supplier<ShaderInstance> shader) {
			super("shader", () -> RenderSystem.setShader(shader), () -> {
			});
			this.shader = Optional.of(shader);
		}

		public ShaderStateShard() {
			super("shader", () -> RenderSystem.setShader(() -> null), () -> {
			});
			this.shader = Optional.empty();
		}

		@Override
		public String toString() {
			return this.f_110133_ + "[" + this.shader.isPresent() + "]";
		}
	}

	public static class EmptyTextureStateShard extends RenderStateShard {
		public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
			super("texture", setupState, clearState);
		}

		EmptyTextureStateShard() {
			super("texture", () -> {
			}, () -> {
			});
		}

		protected Optional<ResourceLocation> m_142706_() { // cutoutTexture
			return Optional.empty();
		}
	}

	public static class TextureStateShard extends RenderStateShard.EmptyTextureStateShard {
		private final Optional<ResourceLocation> texture;
		private final boolean blur;
		private final boolean mipmap;

		public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
			super(() -> {
			}, () -> {
			});
			this.texture = Optional.of(texture);
			this.blur = blur;
			this.mipmap = mipmap;
		}

		@Override
		public String toString() {
			return this.f_110133_ + "[" + this.texture + "(blur=" + this.blur + ", mipmap=" + this.mipmap + ")]";
		}

		@Override
		protected Optional<ResourceLocation> m_142706_() { // cutoutTexture
			return this.texture;
		}
	}

	public static class TransparencyStateShard extends RenderStateShard {
		public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
			super(name, setupState, clearState);
		}
	}

	public static class LightmapStateShard extends RenderStateShard.BooleanStateShard {
		public LightmapStateShard(boolean enabled) {
			// The game switches the light layer on and off here; this stub does nothing.
			super("lightmap", () -> {
			}, () -> {
			}, enabled);
		}
	}

	public static class OverlayStateShard extends RenderStateShard.BooleanStateShard {
		public OverlayStateShard(boolean enabled) {
			super("overlay", () -> {
			}, () -> {
			}, enabled);
		}
	}

	public static class CullStateShard extends RenderStateShard.BooleanStateShard {
		public CullStateShard(boolean enabled) {
			super("cull", () -> {
				if (!enabled)
					RenderSystem.disableCull();
			}, () -> {
				if (!enabled)
					RenderSystem.enableCull();
			}, enabled);
		}
	}

	public static class DepthTestStateShard extends RenderStateShard {
		private final String functionName;

		public DepthTestStateShard(String functionName, int depthFunction) {
			// The game also sets the depth function here and resets it to the "<=" test on clear;
			// this stub only toggles the depth test.
			super("depth_test", () -> {
				if (depthFunction != 519)
					RenderSystem.enableDepthTest();
			}, () -> {
				if (depthFunction != 519)
					RenderSystem.disableDepthTest();
			});
			this.functionName = functionName;
		}

		@Override
		public String toString() {
			return this.f_110133_ + "[" + this.functionName + "]";
		}
	}

	public static class WriteMaskStateShard extends RenderStateShard {
		private final boolean writeColor;
		private final boolean writeDepth;

		public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
			// The game also masks colour writes when writeColor is false; this stub leaves the
			// colour mask alone.
			super("write_mask_state", () -> {
				if (!writeDepth)
					RenderSystem.depthMask(writeDepth);
			}, () -> {
				if (!writeDepth)
					RenderSystem.depthMask(true);
			});
			this.writeColor = writeColor;
			this.writeDepth = writeDepth;
		}

		@Override
		public String toString() {
			return this.f_110133_ + "[writeColor=" + this.writeColor + ", writeDepth=" + this.writeDepth + "]";
		}
	}

	public static class LayeringStateShard extends RenderStateShard {
		public LayeringStateShard(String name, Runnable setupState, Runnable clearState) {
			super(name, setupState, clearState);
		}
	}
}
