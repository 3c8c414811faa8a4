// Stand-in for Minecraft 1.20.1's AbstractUniform (not the real game): a shader uniform that ignores what is set.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
	public void m_5985_(float value) { // set
	}
}
