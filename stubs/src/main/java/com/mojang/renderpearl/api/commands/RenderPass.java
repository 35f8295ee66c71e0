// Stand-in for renderpearl's render pass (com.mojang.renderpearl.api.commands.RenderPass): counts what is drawn.
package com.mojang.renderpearl.api.commands;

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
