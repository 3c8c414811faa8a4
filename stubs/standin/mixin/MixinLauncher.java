// Stand-in host (not Forge): starts a main class inside the mixin class loader, as Forge's launcher starts the game.
package standin.mixin;

import java.util.Arrays;

public final class MixinLauncher {
	private MixinLauncher() {
	}

	/** The first argument names the main class; the rest are handed to it. */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = new MixinClassLoader(MixinLauncher.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(loader);
		Class.forName(args[0], true, loader).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
