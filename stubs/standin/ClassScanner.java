// Stand-in host (not Forge): finds the mod's classes on the classpath, as Forge's mod scan does.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the fully qualified names of classes under a package by asking the class loader for each
 * root of that package path, reading jar entries or recursing through folders; the TreeSet sorts
 * the names and drops duplicates found under several roots.
 */
final class ClassScanner {
	private ClassScanner() {
	}

	/** Names of every class (nested ones included) under the package, from folders and jars on the class path. */
	static List<String> classNames(String packageName) {
		String path = packageName.replace('.', '/');
		TreeSet<String> names = new TreeSet<>();
		try {
			Enumeration<URL> roots = ClassScanner.class.getClassLoader().getResources(path);
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if ("jar".equals(root.getProtocol())) {
					try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
						for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
							String entry = entries.nextElement().getName();
							if (entry.startsWith(path + "/") && entry.endsWith(".class"))
								names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
						}
					}
				} else {
					walk(new File(root.toURI()), packageName, names);
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Cannot scan " + packageName, e);
		}
		return new ArrayList<>(names);
	}

	private static void walk(File folder, String packageName, TreeSet<String> names) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory())
				walk(file, packageName + "." + file.getName(), names);
			else if (file.getName().endsWith(".class"))
				names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
		}
	}
}
