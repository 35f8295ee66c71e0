// Stand-in for Minecraft's vertex buffer (com.mojang.blaze3d.vertex.BufferBuilder): counts the vertices it is given and the height they span.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	private int vertices;
	private float low = Float.MAX_VALUE;
	private float high = -Float.MAX_VALUE;

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		vertices++;
		low = Math.min(low, y);
		high = Math.max(high, y);
		return this;
	}

	/**
	 * Ignored here; the real builder stores each attribute.
	 */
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

	public float height() {
		return Math.max(0.0F, high - low);
	}

	public void clear() {
		vertices = 0;
		low = Float.MAX_VALUE;
		high = -Float.MAX_VALUE;
	}
}
