// Stand-in for Minecraft 1.20.1's PostPass (not the real game): one pass of a post chain, its effect program and its in/out targets; processing sets the effect's time (no GL: nothing is drawn).
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.server.packs.resources.ResourceManager;

public class PostPass {
	private final EffectInstance effect;
	private final RenderTarget inTarget;
	private final RenderTarget outTarget;

	public PostPass(ResourceManager resourceManager, String name, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
		this.effect = new EffectInstance(resourceManager, name);
		this.inTarget = inTarget;
		this.outTarget = outTarget;
	}

	public void m_110065_(float time) { // process
		this.effect.m_108960_("Time").m_5985_(time);
	}

	public EffectInstance m_110074_() { // getEffect
		return this.effect;
	}
}
