// Stand-in for Minecraft's order-independent transparency stage (net.minecraft.client.renderer.oit.OitStage).
package net.minecraft.client.renderer.oit;

public enum OitStage {
	ACCUMULATE
}
