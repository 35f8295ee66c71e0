// Stand-in for Minecraft's vertex buffer (com.mojang.blaze3d.vertex.BufferBuilder): keeps every vertex it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
	private final List<Vertex> vertices = new ArrayList<>();

	private Vertex current() {
		if (vertices.isEmpty()) {
			throw new IllegalStateException("No vertex started");
		}
		return vertices.get(vertices.size() - 1);
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		vertices.add(new Vertex(x, y, z));
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		Vertex vertex = current();
		vertex.u = u;
		vertex.v = v;
		return this;
	}

	@Override
	public VertexConsumer setColor(int argb) {
		current().color = argb;
		return this;
	}

	@Override
	public VertexConsumer setLight(int packedLight) {
		current().light = packedLight;
		return this;
	}

	public List<Vertex> vertices() {
		return vertices;
	}

	public int vertexCount() {
		return vertices.size();
	}

	public void clear() {
		vertices.clear();
	}

	public static final class Vertex {
		public final float x;
		public final float y;
		public final float z;
		public float u;
		public float v;
		public int color = -1;
		public int light;

		Vertex(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public String toString() {
			return String.format("(%.3f %.3f %.3f)", x, y, z);
		}
	}
}
