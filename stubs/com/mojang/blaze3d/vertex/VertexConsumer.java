// Stand-in for Minecraft 1.20.1's VertexConsumer (not the real game): the vertex-writing calls; the matrix helpers transform with joml.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Minecraft's VertexConsumer also has defaults such as putBulkData for baked quads, which this
 * stub lacks.
 */
public interface VertexConsumer {
	VertexConsumer m_5483_(double x, double y, double z); // vertex

	VertexConsumer m_6122_(int red, int green, int blue, int alpha); // color

	VertexConsumer m_7421_(float u, float v); // uv

	VertexConsumer m_7122_(int u, int v); // overlayCoords

	VertexConsumer m_7120_(int u, int v); // uv2

	VertexConsumer m_5601_(float x, float y, float z); // normal

	void m_5752_(); // endVertex

	void m_7404_(int red, int green, int blue, int alpha); // defaultColor

	void m_141991_(); // unsetDefaultColor

	default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int packedOverlay, int packedLight, float normalX, float normalY, float normalZ) { // vertex (all elements)
		this.m_5483_(x, y, z);
		this.m_85950_(red, green, blue, alpha);
		this.m_7421_(u, v);
		this.m_86008_(packedOverlay);
		this.m_85969_(packedLight);
		this.m_5601_(normalX, normalY, normalZ);
		this.m_5752_();
	}

	default VertexConsumer m_85950_(float red, float green, float blue, float alpha) { // color
		return this.m_6122_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
	}

	default VertexConsumer m_193479_(int argb) { // color
		return this.m_6122_(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
	}

	default VertexConsumer m_85969_(int packedLight) { // uv2
		return this.m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
	}

	default VertexConsumer m_86008_(int packedOverlay) { // overlayCoords
		return this.m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
	}

	default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { // vertex
		Vector4f position = matrix.transform(new Vector4f(x, y, z, 1.0F));
		return this.m_5483_(position.x(), position.y(), position.z());
	}

	default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { // normal
		Vector3f normal = matrix.transform(new Vector3f(x, y, z));
		return this.m_5601_(normal.x(), normal.y(), normal.z());
	}
}
