// Stand-in host (not the game): the client's resource manager, serving assets/<namespace>/<path> from the class path.
package standin;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ClasspathResources implements ResourceManager {
	@Override
	public Optional<Resource> m_213713_(ResourceLocation location) { // getResource
		String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
		URL url = ClasspathResources.class.getClassLoader().getResource(path);
		return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url::openStream));
	}
}
