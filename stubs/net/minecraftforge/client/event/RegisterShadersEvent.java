// Stand-in for Forge 47's RegisterShadersEvent (not the real game): posted on the mod bus when shaders load; each registered shader is handed to its onLoaded callback (no GL here) and kept.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
	private final ResourceProvider resourceProvider;
	private final List<ShaderInstance> shaders = new ArrayList<>();

	public RegisterShadersEvent(ResourceProvider resourceProvider) {
		this.resourceProvider = resourceProvider;
	}

	public ResourceProvider getResourceProvider() {
		return resourceProvider;
	}

	public void registerShader(ShaderInstance shaderInstance, Consumer<ShaderInstance> onLoaded) {
		shaders.add(shaderInstance);
		onLoaded.accept(shaderInstance);
	}

	public List<ShaderInstance> getShaders() {
		return Collections.unmodifiableList(shaders);
	}
}
