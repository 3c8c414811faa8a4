// Stand-in for Minecraft 1.20.1's EffectInstance (not the real game): a post-effect program's named uniforms, read from its JSON under shaders/program (the stand-in has no vanilla assets: a vanilla program such as blit has none).
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Loads a post-effect program's uniform names and counts from its JSON; the game throws when that
 * JSON is missing and also compiles shaders and reads samplers and uniform values, while this stub
 * just keeps no uniforms.
 */
public class EffectInstance {
	private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();
	private final String name;
	private final Map<String, Uniform> uniforms = new HashMap<>();

	public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
		this.name = name;
		ResourceLocation id = new ResourceLocation(name);
		Optional<Resource> program = resourceManager.m_213713_(new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + ".json"));
		if (program.isEmpty())
			return;
		try (Reader reader = program.get().m_215508_()) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			if (json.has("uniforms")) {
				for (JsonElement element : json.getAsJsonArray("uniforms")) {
					JsonObject uniform = element.getAsJsonObject();
					String uniformName = uniform.get("name").getAsString();
					this.uniforms.put(uniformName, new Uniform(uniformName, uniform.get("count").getAsInt()));
				}
			}
		}
	}

	public String m_108948_() { // getName
		return this.name;
	}

	public Uniform m_108952_(String name) { // getUniform
		return this.uniforms.get(name);
	}

	public AbstractUniform m_108960_(String name) { // safeGetUniform
		Uniform uniform = this.m_108952_(name);
		return uniform == null ? DUMMY_UNIFORM : uniform;
	}
}
