// Stand-in for Minecraft's transparency pass source (net.minecraft.client.renderer.oit.OitRenderPassProvider).
package net.minecraft.client.renderer.oit;

import com.mojang.renderpearl.api.commands.RenderPass;

public interface OitRenderPassProvider {
	record Parameters(RenderPass pass) {
	}
}
