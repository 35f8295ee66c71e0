// Stand-in for Minecraft's transparency pass source (net.minecraft.client.renderer.oit.OitRenderPassProvider).
package net.minecraft.client.renderer.oit;

import com.mojang.blaze3d.systems.RenderPass;

public interface OitRenderPassProvider {
	record Parameters(RenderPass pass) {
	}
}
