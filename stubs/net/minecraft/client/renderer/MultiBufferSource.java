// Stand-in for Minecraft 1.20.1's MultiBufferSource (not the real game): hands out a buffer per render type; BufferSource ends batches through BufferUploader and counts the vertices drawn per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	static MultiBufferSource.BufferSource m_109898_(BufferBuilder builder) { // immediate
		return m_109900_(new HashMap<>(), builder);
	}

	static MultiBufferSource.BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) { // immediateWithBuffers
		return new MultiBufferSource.BufferSource(builder, fixedBuffers);
	}

	VertexConsumer m_6299_(RenderType renderType); // getBuffer

	public static class BufferSource implements MultiBufferSource {
		protected final BufferBuilder f_109904_; // builder
		protected final Map<RenderType, BufferBuilder> f_109905_; // fixedBuffers
		protected Optional<RenderType> f_109906_ = Optional.empty(); // lastState
		protected final Set<BufferBuilder> f_109907_ = new HashSet<>(); // startedBuffers
		private final Map<RenderType, Integer> drawnVertices = new LinkedHashMap<>();
		private static final List<Map.Entry<RenderType, Integer>> DRAWN_BATCHES = new ArrayList<>();

		protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
			this.f_109904_ = builder;
			this.f_109905_ = fixedBuffers;
		}

		@Override
		public VertexConsumer m_6299_(RenderType renderType) { // getBuffer
			Optional<RenderType> requested = Optional.of(renderType);
			BufferBuilder builder = this.getBuilderRaw(renderType);
			if (!this.f_109906_.equals(requested) || renderType.m_173186_().f_231232_) {
				if (this.f_109906_.isPresent()) {
					RenderType last = this.f_109906_.get();
					if (!this.f_109905_.containsKey(last))
						this.m_109912_(last);
				}
				if (this.f_109907_.add(builder))
					builder.m_166779_(renderType.m_173186_(), renderType.m_110508_());
				this.f_109906_ = requested;
			}
			return builder;
		}

		private BufferBuilder getBuilderRaw(RenderType renderType) {
			return this.f_109905_.getOrDefault(renderType, this.f_109904_);
		}

		public void m_173043_() { // endLastBatch
			if (this.f_109906_.isPresent()) {
				RenderType last = this.f_109906_.get();
				if (!this.f_109905_.containsKey(last))
					this.m_109912_(last);
				this.f_109906_ = Optional.empty();
			}
		}

		public void m_109911_() { // endBatch
			this.f_109906_.ifPresent(last -> {
				if (this.m_6299_(last) == this.f_109904_)
					this.m_109912_(last);
			});
			for (RenderType renderType : this.f_109905_.keySet())
				this.m_109912_(renderType);
		}

		public void m_109912_(RenderType renderType) { // endBatch
			BufferBuilder builder = this.getBuilderRaw(renderType);
			boolean current = Optional.of(renderType).equals(this.f_109906_);
			if ((current || builder != this.f_109904_) && this.f_109907_.remove(builder)) {
				BufferBuilder.RenderedBuffer rendered = builder.m_231175_();
				this.drawnVertices.merge(renderType, rendered.vertexCount(), Integer::sum);
				synchronized (DRAWN_BATCHES) {
					DRAWN_BATCHES.add(Map.entry(renderType, rendered.vertexCount()));
				}
				renderType.m_110185_();
				BufferUploader.m_231202_(rendered);
				renderType.m_110188_();
				if (current)
					this.f_109906_ = Optional.empty();
			}
		}

		/** Stand-in only: the vertices drawn so far through this source, per render type, in first-drawn order. */
		public Map<RenderType, Integer> drawnVertexCounts() {
			return new LinkedHashMap<>(this.drawnVertices);
		}

		/** Stand-in only: every batch drawn so far through any buffer source (render type, vertex count), oldest first. */
		public static List<Map.Entry<RenderType, Integer>> drawnBatches() {
			synchronized (DRAWN_BATCHES) {
				return new ArrayList<>(DRAWN_BATCHES);
			}
		}

		/** Stand-in only: forgets the counts kept so far. */
		public void clearDrawnVertexCounts() {
			this.drawnVertices.clear();
		}
	}
}
