// Stand-in for Minecraft 1.20.1's PostPass (not the real game): one pass of a post chain, its effect and its in/out targets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class PostPass {
	private final EffectInstance effect;
	private final RenderTarget inTarget;
	private final RenderTarget outTarget;

	public PostPass(String name, RenderTarget inTarget, RenderTarget outTarget) {
		this.effect = new EffectInstance(name);
		this.inTarget = inTarget;
		this.outTarget = outTarget;
	}

	public EffectInstance m_110074_() { // getEffect
		return this.effect;
	}
}
