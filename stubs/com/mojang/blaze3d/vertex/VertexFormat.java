// Stand-in for Minecraft 1.20.1's VertexFormat (not the real game): the ordered element names of a format, and the primitive modes.
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class VertexFormat {
	private final ImmutableMap<String, VertexFormatElement> elementMapping;

	public VertexFormat(ImmutableMap<String, VertexFormatElement> elementMapping) {
		this.elementMapping = elementMapping;
	}

	public ImmutableList<String> m_166911_() { // getElementAttributeNames
		return this.elementMapping.keySet().asList();
	}

	@Override
	public String toString() {
		return "format: " + this.elementMapping.keySet();
	}

	public enum Mode {
		LINES(2, 2, false),
		LINE_STRIP(2, 1, true),
		DEBUG_LINES(2, 2, false),
		DEBUG_LINE_STRIP(2, 1, true),
		TRIANGLES(3, 3, false),
		TRIANGLE_STRIP(3, 1, true),
		TRIANGLE_FAN(3, 1, true),
		QUADS(4, 4, false);

		public final int f_166946_; // primitiveLength
		public final int f_166947_; // primitiveStride
		public final boolean f_231232_; // connectedPrimitives

		Mode(int primitiveLength, int primitiveStride, boolean connectedPrimitives) {
			this.f_166946_ = primitiveLength;
			this.f_166947_ = primitiveStride;
			this.f_231232_ = connectedPrimitives;
		}
	}
}
