// Stand-in for PlayerAnimator's PlayerAnimationRegistry (not the real library): animations from the classpath resources assets/<namespace>/player_animation/*.json, keyed (namespace, lower-cased animation name), loaded on first lookup.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.AnimationSerializing;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class PlayerAnimationRegistry {
	private static final Logger LOGGER = LoggerFactory.getLogger("playerAnimator");
	private static final Pattern ANIMATION_PATH = Pattern.compile("assets/([^/]+)/player_animation/([^/]+)\\.json");
	private static Map<ResourceLocation, KeyframeAnimation> animations;

	private PlayerAnimationRegistry() {
	}

	/** The animation named by id (namespace = the assets folder, path = the animation's name, not the file name), or null. */
	public static KeyframeAnimation getAnimation(ResourceLocation identifier) {
		return animations().get(identifier);
	}

	public static Optional<KeyframeAnimation> getAnimationOptional(ResourceLocation identifier) {
		return Optional.ofNullable(getAnimation(identifier));
	}

	public static Map<ResourceLocation, KeyframeAnimation> getAnimations() {
		return Collections.unmodifiableMap(animations());
	}

	/**
	 * Nothing here ever clears or refills this map, so animation files added or changed after the
	 * first lookup are not seen. The library instead rebuilds the map from the game's resource
	 * manager on each resource reload, which also picks up animations from resource packs.
	 */
	private static synchronized Map<ResourceLocation, KeyframeAnimation> animations() {
		if (animations == null) {
			animations = new HashMap<>();
			for (Path root : classpathRoots())
				loadRoot(root);
		}
		return animations;
	}

	/** Directories and jars that hold an assets folder: those the class loader reports, plus java.class.path. */
	private static Set<Path> classpathRoots() {
		Set<Path> roots = new LinkedHashSet<>();
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Enumeration<URL> urls = (loader != null ? loader : PlayerAnimationRegistry.class.getClassLoader()).getResources("assets");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file"))
					roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
				else if (url.getProtocol().equals("jar"))
					roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toAbsolutePath().normalize());
			}
		} catch (Exception e) {
			LOGGER.error("Could not list the classpath for player animations", e);
		}
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty())
				roots.add(Paths.get(entry).toAbsolutePath().normalize());
		return roots;
	}

	private static void loadRoot(Path root) {
		if (Files.isDirectory(root)) {
			Path assets = root.resolve("assets");
			if (!Files.isDirectory(assets))
				return;
			try (Stream<Path> files = Files.walk(assets, 3)) {
				for (Path file : files.sorted().toList()) {
					String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
					Matcher matcher = ANIMATION_PATH.matcher(relative);
					if (matcher.matches() && Files.isRegularFile(file)) {
						try (InputStream input = Files.newInputStream(file)) {
							load(matcher.group(1), matcher.group(2), input, relative);
						}
					}
				}
			} catch (IOException e) {
				LOGGER.error("Error while listing player animations in {}", root, e);
			}
		} else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
			try (JarFile jar = new JarFile(root.toFile())) {
				for (JarEntry entry : Collections.list(jar.entries())) {
					Matcher matcher = ANIMATION_PATH.matcher(entry.getName());
					if (matcher.matches()) {
						try (InputStream input = jar.getInputStream(entry)) {
							load(matcher.group(1), matcher.group(2), input, entry.getName());
						}
					}
				}
			} catch (IOException e) {
				LOGGER.error("Error while listing player animations in {}", root, e);
			}
		}
	}

	private static void load(String namespace, String fileName, InputStream input, String source) {
		try {
			List<KeyframeAnimation> loaded = AnimationSerializing.deserializeAnimation(input);
			for (KeyframeAnimation animation : loaded) {
				Object name = animation.extraData.get("name");
				String path = (name instanceof String s ? s : fileName).toLowerCase(Locale.ROOT);
				animations.put(new ResourceLocation(namespace, path), animation);
			}
		} catch (RuntimeException e) {
			LOGGER.error("Error while loading player animation: {}", source, e);
		}
	}
}
