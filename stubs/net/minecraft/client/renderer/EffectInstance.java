// Stand-in for Minecraft 1.20.1's EffectInstance (not the real game): a post-effect program's named uniforms (the stand-in loads no program, so it has none unless added).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;

public class EffectInstance {
	private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();
	private final String name;
	private final Map<String, Uniform> uniforms = new HashMap<>();

	public EffectInstance(String name) {
		this.name = name;
	}

	public String m_108948_() { // getName
		return this.name;
	}

	public Uniform m_108952_(String name) { // getUniform
		return this.uniforms.get(name);
	}

	public AbstractUniform m_108960_(String name) { // safeGetUniform
		Uniform uniform = this.m_108952_(name);
		return uniform == null ? DUMMY_UNIFORM : uniform;
	}
}
