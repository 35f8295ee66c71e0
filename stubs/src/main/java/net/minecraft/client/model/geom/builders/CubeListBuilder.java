// Stand-in for Minecraft's cube list builder (net.minecraft.client.model.geom.builders.CubeListBuilder).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
	private final List<float[]> boxes = new ArrayList<>();
	private int u;
	private int v;

	public static CubeListBuilder create() {
		return new CubeListBuilder();
	}

	public CubeListBuilder texOffs(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
		boxes.add(new float[] {u, v, x, y, z, width, height, depth});
		return this;
	}

	List<ModelPart.Cube> bake(int texWidth, int texHeight) {
		return boxes.stream().map(b -> new ModelPart.Cube(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], texWidth, texHeight)).toList();
	}
}
