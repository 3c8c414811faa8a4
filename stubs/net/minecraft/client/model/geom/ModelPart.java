// Stand-in for Minecraft 1.20.1's ModelPart (not the real game): pose (offset, rotation, scale, visibility), cubes and named children; render writes each cube's six faces to a VertexConsumer through the PoseStack.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
	public float f_104200_; // x
	public float f_104201_; // y
	public float f_104202_; // z
	public float f_104203_; // xRot
	public float f_104204_; // yRot
	public float f_104205_; // zRot
	public float f_233553_ = 1.0F; // xScale
	public float f_233554_ = 1.0F; // yScale
	public float f_233555_ = 1.0F; // zScale
	public boolean f_104207_ = true; // visible
	public boolean f_233556_; // skipDraw
	private final List<ModelPart.Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<ModelPart.Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public void m_171322_(PartPose pose) { // loadPose
		this.f_104200_ = pose.f_171405_;
		this.f_104201_ = pose.f_171406_;
		this.f_104202_ = pose.f_171407_;
		this.f_104203_ = pose.f_171408_;
		this.f_104204_ = pose.f_171409_;
		this.f_104205_ = pose.f_171410_;
		this.f_233553_ = 1.0F;
		this.f_233554_ = 1.0F;
		this.f_233555_ = 1.0F;
	}

	public void m_104315_(ModelPart other) { // copyFrom
		this.f_233553_ = other.f_233553_;
		this.f_233554_ = other.f_233554_;
		this.f_233555_ = other.f_233555_;
		this.f_104203_ = other.f_104203_;
		this.f_104204_ = other.f_104204_;
		this.f_104205_ = other.f_104205_;
		this.f_104200_ = other.f_104200_;
		this.f_104201_ = other.f_104201_;
		this.f_104202_ = other.f_104202_;
	}

	public ModelPart m_171324_(String name) { // getChild
		ModelPart child = this.children.get(name);
		if (child == null)
			throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) { // render
		this.m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
	}

	public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) { // render
		if (!this.f_104207_ || this.cubes.isEmpty() && this.children.isEmpty())
			return;
		poseStack.m_85836_();
		this.m_104299_(poseStack);
		if (!this.f_233556_)
			this.compile(poseStack.m_85850_(), consumer, packedLight, packedOverlay, red, green, blue, alpha);
		for (ModelPart child : this.children.values())
			child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
		poseStack.m_85849_();
	}

	public void m_104299_(PoseStack poseStack) { // translateAndRotate
		poseStack.m_252880_(this.f_104200_ / 16.0F, this.f_104201_ / 16.0F, this.f_104202_ / 16.0F);
		if (this.f_104203_ != 0.0F || this.f_104204_ != 0.0F || this.f_104205_ != 0.0F)
			poseStack.m_252781_(new Quaternionf().rotationZYX(this.f_104205_, this.f_104204_, this.f_104203_));
		if (this.f_233553_ != 1.0F || this.f_233554_ != 1.0F || this.f_233555_ != 1.0F)
			poseStack.m_85841_(this.f_233553_, this.f_233554_, this.f_233555_);
	}

	private void compile(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Matrix4f matrix = pose.m_252922_();
		Matrix3f normalMatrix = pose.m_252943_();
		for (ModelPart.Cube cube : this.cubes) {
			for (ModelPart.Polygon polygon : cube.polygons) {
				Vector3f normal = normalMatrix.transform(new Vector3f(polygon.normal));
				for (ModelPart.Vertex vertex : polygon.vertices) {
					Vector4f position = matrix.transform(new Vector4f(vertex.pos.x() / 16.0F, vertex.pos.y() / 16.0F, vertex.pos.z() / 16.0F, 1.0F));
					consumer.m_5954_(position.x(), position.y(), position.z(), red, green, blue, alpha, vertex.u, vertex.v, packedOverlay, packedLight, normal.x(), normal.y(), normal.z());
				}
			}
		}
	}

	public static class Cube {
		private final ModelPart.Polygon[] polygons;

		public Cube(int texU, int texV, float x, float y, float z, float dimX, float dimY, float dimZ, float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
			float minX = x - growX;
			float minY = y - growY;
			float minZ = z - growZ;
			float maxX = x + dimX + growX;
			float maxY = y + dimY + growY;
			float maxZ = z + dimZ + growZ;
			if (mirror) {
				float swap = maxX;
				maxX = minX;
				minX = swap;
			}
			Vertex v0 = new Vertex(minX, minY, minZ, 0.0F, 0.0F);
			Vertex v1 = new Vertex(maxX, minY, minZ, 0.0F, 8.0F);
			Vertex v2 = new Vertex(maxX, maxY, minZ, 8.0F, 8.0F);
			Vertex v3 = new Vertex(minX, maxY, minZ, 8.0F, 0.0F);
			Vertex v4 = new Vertex(minX, minY, maxZ, 0.0F, 0.0F);
			Vertex v5 = new Vertex(maxX, minY, maxZ, 0.0F, 8.0F);
			Vertex v6 = new Vertex(maxX, maxY, maxZ, 8.0F, 8.0F);
			Vertex v7 = new Vertex(minX, maxY, maxZ, 8.0F, 0.0F);
			float u0 = texU;
			float u1 = texU + dimZ;
			float u2 = texU + dimZ + dimX;
			float u3 = texU + dimZ + dimX + dimX;
			float u4 = texU + dimZ + dimX + dimZ;
			float u5 = texU + dimZ + dimX + dimZ + dimX;
			float vTop = texV;
			float vMid = texV + dimZ;
			float vBottom = texV + dimZ + dimY;
			// Every cube here gets all six faces, while the game's Cube also takes a set of
			// visible directions and builds only the faces in that set.
			this.polygons = new Polygon[] {
					new Polygon(new Vertex[] {v5, v4, v0, v1}, u1, vTop, u2, vMid, texWidth, texHeight, mirror, 0.0F, -1.0F, 0.0F), // down
					new Polygon(new Vertex[] {v2, v3, v7, v6}, u2, vMid, u3, vTop, texWidth, texHeight, mirror, 0.0F, 1.0F, 0.0F), // up
					new Polygon(new Vertex[] {v0, v4, v7, v3}, u0, vMid, u1, vBottom, texWidth, texHeight, mirror, -1.0F, 0.0F, 0.0F), // west
					new Polygon(new Vertex[] {v1, v0, v3, v2}, u1, vMid, u2, vBottom, texWidth, texHeight, mirror, 0.0F, 0.0F, -1.0F), // north
					new Polygon(new Vertex[] {v5, v1, v2, v6}, u2, vMid, u4, vBottom, texWidth, texHeight, mirror, 1.0F, 0.0F, 0.0F), // east
					new Polygon(new Vertex[] {v4, v5, v6, v7}, u4, vMid, u5, vBottom, texWidth, texHeight, mirror, 0.0F, 0.0F, 1.0F) // south
			};
		}
	}

	static class Polygon {
		final Vertex[] vertices;
		final Vector3f normal;

		Polygon(Vertex[] vertices, float u1, float v1, float u2, float v2, float texWidth, float texHeight, boolean mirror, float nx, float ny, float nz) {
			this.vertices = vertices;
			vertices[0] = vertices[0].remap(u2 / texWidth, v1 / texHeight);
			vertices[1] = vertices[1].remap(u1 / texWidth, v1 / texHeight);
			vertices[2] = vertices[2].remap(u1 / texWidth, v2 / texHeight);
			vertices[3] = vertices[3].remap(u2 / texWidth, v2 / texHeight);
			if (mirror) {
				for (int i = 0; i < vertices.length / 2; i++) {
					Vertex swap = vertices[i];
					vertices[i] = vertices[vertices.length - 1 - i];
					vertices[vertices.length - 1 - i] = swap;
				}
			}
			this.normal = new Vector3f(nx, ny, nz);
			if (mirror)
				this.normal.mul(-1.0F, 1.0F, 1.0F);
		}
	}

	static class Vertex {
		final Vector3f pos;
		final float u;
		final float v;

		Vertex(float x, float y, float z, float u, float v) {
			this(new Vector3f(x, y, z), u, v);
		}

		Vertex(Vector3f pos, float u, float v) {
			this.pos = pos;
			this.u = u;
			this.v = v;
		}

		Vertex remap(float u, float v) {
			return new Vertex(this.pos, u, v);
		}
	}
}
