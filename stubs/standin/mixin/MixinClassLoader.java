// Stand-in host (not Forge): the class loader of the game's classes, which hands each class to Mixin as it loads.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines the game, Forge, PlayerAnimator, stand-in and mod classes itself, each through the mixin transformer, and
 * takes every other class (the JDK, Mixin, MixinExtras, ASM, JUnit, the served libraries) from its parent. Tests get
 * it as the system class loader; the example runs inside it through {@link MixinLauncher}.
 */
public final class MixinClassLoader extends ClassLoader {
	private static final String[] OWN = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "dev.kosmx.", "standin.", "net.mcreator."};

	static {
		registerAsParallelCapable();
	}

	public MixinClassLoader(ClassLoader parent) {
		super(parent);
	}

	static boolean isOwn(String name) {
		if (name.startsWith("standin.mixin."))
			return false;
		for (String prefix : OWN)
			if (name.startsWith(prefix))
				return true;
		return false;
	}

	boolean isLoaded(String name) {
		return this.findLoadedClass(name) != null;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isOwn(name))
			return super.loadClass(name, resolve);
		synchronized (this.getClassLoadingLock(name)) {
			Class<?> loaded = this.findLoadedClass(name);
			if (loaded == null) {
				StandinMixinService.start(this);
				byte[] bytes = StandinMixinService.transform(name, readClass(this.getParent(), name));
				if (bytes == null)
					throw new ClassNotFoundException(name);
				loaded = this.defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve)
				this.resolveClass(loaded);
			return loaded;
		}
	}

	static byte[] readClass(ClassLoader loader, String name) {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
