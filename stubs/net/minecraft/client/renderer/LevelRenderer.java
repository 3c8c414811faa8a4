// Stand-in for Minecraft 1.20.1's LevelRenderer (not the real game): the render tick counter, the rain and snow's animation time and the packed light at a position (the stand-in world has no light engine: full sky light, no block light).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
	private final Minecraft minecraft;
	private final EntityRenderDispatcher entityRenderDispatcher;
	private final RenderBuffers renderBuffers;
	private int f_109477_; // ticks
	private float weatherTime;

	public LevelRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher, RenderBuffers renderBuffers) {
		this.minecraft = minecraft;
		this.entityRenderDispatcher = entityRenderDispatcher;
		this.renderBuffers = renderBuffers;
	}

	public void m_109823_() { // tick
		this.f_109477_++;
	}

	public void m_109703_(LightTexture lightTexture, float partialTick, double camX, double camY, double camZ) { // renderSnowAndRain
		// The game scrolls the rain and snow columns by ticks + partialTick (the stand-in world has no weather cycle: it is
		// drawn as if raining; nothing is drawn, only that time is kept).
		this.weatherTime = (float) this.f_109477_ + partialTick;
	}

	/** Stand-in only: the animation time (ticks + partial tick) the last frame's rain and snow were drawn at. */
	public float weatherTime() {
		return this.weatherTime;
	}

	/** Forge's: the render tick counter. */
	public int getTicks() {
		return this.f_109477_;
	}

	public static int m_109541_(BlockGetter level, BlockPos pos) { // getLightColor
		return LightTexture.m_109885_(0, 15);
	}
}
