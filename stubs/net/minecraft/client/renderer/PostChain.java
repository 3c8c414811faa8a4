// Stand-in for Minecraft 1.20.1's PostChain (not the real game): a post-processing chain read from its JSON: its extra targets and its passes, each run in order when the chain is processed (no GL: nothing is drawn).
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Builds a post chain from its JSON: named targets sized to the screen target, then passes in file
 * order wired to those targets; process then runs every pass with a shared time that wraps every
 * 20 ticks.
 */
public class PostChain implements AutoCloseable {
	private final RenderTarget screenTarget;
	private final String name;
	private final List<PostPass> f_110009_ = new ArrayList<>(); // passes
	private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
	private int screenWidth;
	private int screenHeight;
	private float time;
	private float lastStamp;

	public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget, ResourceLocation location) throws IOException {
		this.screenTarget = screenTarget;
		this.name = location.toString();
		this.screenWidth = screenTarget.f_83917_;
		this.screenHeight = screenTarget.f_83918_;
		this.load(resourceManager, location);
	}

	/** The chain's JSON: "targets" (names, sized to the screen) and "passes" (program name, in and out target). */
	private void load(ResourceManager resourceManager, ResourceLocation location) throws IOException {
		Resource resource = resourceManager.m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
		try (Reader reader = resource.m_215508_()) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			if (json.has("targets")) {
				for (JsonElement target : json.getAsJsonArray("targets")) {
					// In the game an object entry may give its own width and height; this stub
					// reads only the name and sizes every target to the screen.
					String targetName = target.isJsonObject() ? target.getAsJsonObject().get("name").getAsString() : target.getAsString();
					this.customRenderTargets.put(targetName, new TextureTarget(this.screenWidth, this.screenHeight, true, Minecraft.f_91002_));
				}
			}
			for (JsonElement element : json.getAsJsonArray("passes")) {
				JsonObject pass = element.getAsJsonObject();
				this.f_110009_.add(new PostPass(resourceManager, pass.get("name").getAsString(), this.renderTarget(pass.get("intarget").getAsString()),
						this.renderTarget(pass.get("outtarget").getAsString())));
			}
		}
	}

	private RenderTarget renderTarget(String targetName) {
		if (targetName.equals("minecraft:main"))
			return this.screenTarget;
		RenderTarget target = this.customRenderTargets.get(targetName);
		if (target == null)
			throw new IllegalArgumentException("Render target '" + targetName + "' does not exist");
		return target;
	}

	public final String m_110022_() { // getName
		return this.name;
	}

	public void m_110025_(int width, int height) { // resize
		this.screenWidth = width;
		this.screenHeight = height;
		for (RenderTarget target : this.customRenderTargets.values())
			target.m_83941_(width, height, Minecraft.f_91002_);
	}

	/** Runs every pass in order, with the chain's time (ticks within the last 20, in seconds). */
	public void m_110023_(float partialTick) { // process
		this.time += partialTick < this.lastStamp ? 1.0F - this.lastStamp + partialTick : partialTick - this.lastStamp;
		this.lastStamp = partialTick;
		while (this.time > 20.0F)
			this.time -= 20.0F;
		for (PostPass pass : this.f_110009_)
			pass.m_110065_(this.time / 20.0F);
	}

	@Override
	public void close() {
		for (RenderTarget target : this.customRenderTargets.values())
			target.m_83930_();
		this.f_110009_.clear();
	}
}
