// Stand-in for Minecraft's vertex buffer (com.mojang.blaze3d.vertex.BufferBuilder): counts the vertices it is given.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	private int vertices;

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		vertices++;
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer setColor(int argb) {
		return this;
	}

	@Override
	public VertexConsumer setLight(int packedLight) {
		return this;
	}

	public int vertexCount() {
		return vertices;
	}

	public void clear() {
		vertices = 0;
	}
}
