// Stand-in for Minecraft 1.20.1's Uniform (not the real game): a named float uniform that keeps the values set.
package com.mojang.blaze3d.shaders;

public class Uniform extends AbstractUniform {
	private final String name;
	private final float[] values;

	public Uniform(String name, int count) {
		this.name = name;
		this.values = new float[count];
	}

	public String m_85599_() { // getName
		return this.name;
	}

	@Override
	public void m_5985_(float value) { // set
		this.values[0] = value;
	}

	/** Stand-in only: the float values last set. */
	public float[] values() {
		return this.values.clone();
	}
}
