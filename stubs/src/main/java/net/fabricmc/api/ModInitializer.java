// Stand-in for Fabric's main entrypoint (net.fabricmc.api.ModInitializer).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
