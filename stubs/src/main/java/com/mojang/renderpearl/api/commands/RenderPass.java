// Stand-in for renderpearl's render pass (com.mojang.renderpearl.api.commands.RenderPass): counts what is drawn.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenderPass {
	private final String label;
	private final Map<String, GpuTextureView> samplers = new LinkedHashMap<>();
	private int draws;
	private int vertices;

	public RenderPass(String label) {
		this.label = label;
	}

	public void bindTexture(String sampler, GpuTextureView view) {
		samplers.put(sampler, view);
	}

	public void draw(int firstVertex, int vertexCount, int instanceCount, int baseInstance) {
		draws++;
		vertices += vertexCount * Math.max(1, instanceCount);
	}

	public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
		draws++;
		vertices += indexCount * Math.max(1, instanceCount);
	}

	public String label() {
		return label;
	}

	public Map<String, GpuTextureView> samplers() {
		return samplers;
	}

	public int drawCount() {
		return draws;
	}

	public int vertexCount() {
		return vertices;
	}
}
