// Stand-in for Minecraft's registry access (net.minecraft.core.RegistryAccess): the built-in registries only.
package net.minecraft.core;

public final class RegistryAccess {
	private static final RegistryAccess BUILTIN = new RegistryAccess();

	public static RegistryAccess builtin() {
		return BUILTIN;
	}
}
