// Stand-in for Minecraft 1.20.1's VertexFormatElement (not the real game): a named element of a vertex format.
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
	private final String name;
	private final int count;

	public VertexFormatElement(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public int m_86036_() { // getCount
		return this.count;
	}

	@Override
	public String toString() {
		return this.count + "," + this.name;
	}
}
