// Stand-in for Minecraft's namespaced id (net.minecraft.resources.Identifier), "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	/**
	 * No character check is made here; Minecraft's parse throws when the namespace or path has
	 * invalid characters.
	 */
	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		if (colon < 0) {
			return withDefaultNamespace(text);
		}
		return new Identifier(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
