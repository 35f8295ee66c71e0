// Stand-in for Fabric's client entrypoint (net.fabricmc.api.ClientModInitializer).
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
