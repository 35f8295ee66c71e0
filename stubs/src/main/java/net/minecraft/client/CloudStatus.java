// Stand-in for Minecraft's cloud option (net.minecraft.client.CloudStatus).
package net.minecraft.client;

public enum CloudStatus {
	/**
	 * Only FANCY exists here; the game also has OFF and FAST.
	 */
	FANCY
}
