// Stand-in for Forge 47's VertexConsumerWrapper (not the real game): a VertexConsumer that passes every call on to a parent consumer.
package net.minecraftforge.client.model.pipeline;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Builder-style calls forward to parent, then return this wrapper rather than the parent's result,
 * so chained calls keep going through any subclass overrides.
 */
public abstract class VertexConsumerWrapper implements VertexConsumer {
	protected final VertexConsumer parent;

	public VertexConsumerWrapper(VertexConsumer parent) {
		this.parent = parent;
	}

	@Override
	public VertexConsumer m_5483_(double x, double y, double z) {
		this.parent.m_5483_(x, y, z);
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
		this.parent.m_6122_(red, green, blue, alpha);
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float u, float v) {
		this.parent.m_7421_(u, v);
		return this;
	}

	@Override
	public VertexConsumer m_7122_(int u, int v) {
		this.parent.m_7122_(u, v);
		return this;
	}

	@Override
	public VertexConsumer m_7120_(int u, int v) {
		this.parent.m_7120_(u, v);
		return this;
	}

	@Override
	public VertexConsumer m_5601_(float x, float y, float z) {
		this.parent.m_5601_(x, y, z);
		return this;
	}

	@Override
	public void m_5752_() {
		this.parent.m_5752_();
	}

	@Override
	public void m_7404_(int red, int green, int blue, int alpha) {
		this.parent.m_7404_(red, green, blue, alpha);
	}

	@Override
	public void m_141991_() {
		this.parent.m_141991_();
	}
}
