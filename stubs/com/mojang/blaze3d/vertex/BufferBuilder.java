// Stand-in for Minecraft 1.20.1's BufferBuilder (not the real game): counts the vertices written between begin and end; keeps no vertex data.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	private final int capacity;
	private boolean building;
	private VertexFormat format;
	private VertexFormat.Mode mode;
	private int vertices;

	public BufferBuilder(int capacity) {
		this.capacity = capacity;
	}

	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
		if (this.building)
			throw new IllegalStateException("Already building!");
		this.building = true;
		this.mode = mode;
		this.format = format;
		this.vertices = 0;
	}

	public boolean m_85732_() { // building
		return this.building;
	}

	public BufferBuilder.RenderedBuffer m_231175_() { // end
		if (!this.building)
			throw new IllegalStateException("Not building!");
		this.building = false;
		return new RenderedBuffer(this.mode, this.format, this.vertices);
	}

	@Override
	public VertexConsumer m_5483_(double x, double y, double z) {
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer m_7122_(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer m_7120_(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer m_5601_(float x, float y, float z) {
		return this;
	}

	@Override
	public void m_5752_() {
		if (!this.building)
			throw new IllegalStateException("Not building!");
		this.vertices++;
	}

	@Override
	public void m_7404_(int red, int green, int blue, int alpha) {
	}

	@Override
	public void m_141991_() {
	}

	public static class RenderedBuffer {
		private final VertexFormat.Mode mode;
		private final VertexFormat format;
		private final int vertexCount;

		RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
			this.mode = mode;
			this.format = format;
			this.vertexCount = vertexCount;
		}

		/** Stand-in only: the primitive mode the buffer was begun with. */
		public VertexFormat.Mode mode() {
			return this.mode;
		}

		/** Stand-in only: the vertex format the buffer was begun with. */
		public VertexFormat format() {
			return this.format;
		}

		/** Stand-in only: how many vertices were ended in the buffer. */
		public int vertexCount() {
			return this.vertexCount;
		}

		public boolean m_166773_() { // isEmpty
			return this.vertexCount == 0;
		}
	}
}
