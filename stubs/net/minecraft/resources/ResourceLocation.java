// Stand-in for Minecraft 1.20.1's ResourceLocation (not the real game): a validated namespace:path id.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
	private static final String DEFAULT_NAMESPACE = "minecraft";
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		// The game keeps an empty namespace as given; this stub turns a null or empty one into
		// minecraft.
		this.namespace = namespace == null || namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
		this.path = path;
		// The game throws ResourceLocationException here, not IllegalArgumentException.
		if (!isValidNamespace(this.namespace))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + this.namespace + ":" + path);
		if (!isValidPath(path))
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + this.namespace + ":" + path);
	}

	public ResourceLocation(String location) {
		this(namespaceOf(location), pathOf(location));
	}

	private static String namespaceOf(String location) {
		int colon = location.indexOf(':');
		return colon >= 1 ? location.substring(0, colon) : DEFAULT_NAMESPACE;
	}

	private static String pathOf(String location) {
		int colon = location.indexOf(':');
		return colon >= 0 ? location.substring(colon + 1) : location;
	}

	private static boolean isValidNamespace(String namespace) {
		for (int i = 0; i < namespace.length(); i++) {
			char c = namespace.charAt(i);
			if (!(c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.'))
				return false;
		}
		return true;
	}

	private static boolean isValidPath(String path) {
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (!(c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.'))
				return false;
		}
		return true;
	}

	public String m_135815_() { // getPath
		return this.path;
	}

	public String m_135827_() { // getNamespace
		return this.namespace;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		return other instanceof ResourceLocation location && this.namespace.equals(location.namespace) && this.path.equals(location.path);
	}

	@Override
	public int hashCode() {
		return 31 * this.namespace.hashCode() + this.path.hashCode();
	}

	@Override
	public int compareTo(ResourceLocation other) {
		int byPath = this.path.compareTo(other.path);
		return byPath != 0 ? byPath : this.namespace.compareTo(other.namespace);
	}
}
