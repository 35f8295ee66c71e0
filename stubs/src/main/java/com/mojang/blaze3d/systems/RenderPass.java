// Stand-in for Minecraft's render pass (com.mojang.blaze3d.systems.RenderPass): counts what is drawn.
package com.mojang.blaze3d.systems;

public class RenderPass {
	private int draws;
	private int vertices;

	public void draw(int firstVertex, int vertexCount, int instanceCount, int baseInstance) {
		draws++;
		vertices += vertexCount * instanceCount;
	}

	public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
		draws++;
		vertices += indexCount * instanceCount;
	}

	public int drawCount() {
		return draws;
	}

	public int vertexCount() {
		return vertices;
	}
}
