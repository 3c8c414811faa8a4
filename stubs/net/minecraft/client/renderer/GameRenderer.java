// Stand-in for Minecraft 1.20.1's GameRenderer (not the real game): owns the main camera and the item-in-hand renderer; there are no shaders (no GL).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

public class GameRenderer {
	private final Minecraft minecraft;
	private final ResourceManager resourceManager;
	private final RenderBuffers renderBuffers;
	private final Camera mainCamera = new Camera();
	public final ItemInHandRenderer f_109055_; // itemInHandRenderer

	public GameRenderer(Minecraft minecraft, ItemInHandRenderer itemInHandRenderer, ResourceManager resourceManager, RenderBuffers renderBuffers) {
		this.minecraft = minecraft;
		this.f_109055_ = itemInHandRenderer;
		this.resourceManager = resourceManager;
		this.renderBuffers = renderBuffers;
	}

	public Camera m_109153_() { // getMainCamera
		return this.mainCamera;
	}

	public static ShaderInstance m_172811_() { // getPositionColorShader (none is compiled in the stand-in)
		return null;
	}
}
