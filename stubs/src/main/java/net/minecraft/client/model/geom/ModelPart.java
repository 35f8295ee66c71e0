// Stand-in for Minecraft's baked model part (net.minecraft.client.model.geom.ModelPart).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.joml.Quaternionf;

public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	/**
	 * Stays null until setInitialPose, so resetPose throws before then; Minecraft's ModelPart
	 * starts from PartPose.ZERO.
	 */
	private PartPose initialPose;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	/**
	 * A missing name gives null here; Minecraft's ModelPart throws NoSuchElementException instead.
	 */
	public ModelPart getChild(String name) {
		return children.get(name);
	}

	public void setInitialPose(PartPose pose) {
		initialPose = pose;
		resetPose();
	}

	public void resetPose() {
		x = initialPose.x();
		y = initialPose.y();
		z = initialPose.z();
		xRot = initialPose.xRot();
		yRot = initialPose.yRot();
		zRot = initialPose.zRot();
	}

	public List<ModelPart> getAllParts() {
		List<ModelPart> parts = new ArrayList<>(List.of(this));
		children.values().forEach(child -> parts.addAll(child.getAllParts()));
		return parts;
	}

	public int cubeCount() {
		return getAllParts().stream().mapToInt(part -> part.cubes.size()).sum();
	}

	/**
	 * Draws every part, with no visible flag or per-part scale; Minecraft's ModelPart skips parts
	 * marked invisible and applies each part's scale.
	 */
	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int color) {
		poseStack.pushPose();
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		for (Cube cube : cubes) {
			cube.emit(poseStack.last(), consumer, light, color);
		}
		for (ModelPart child : children.values()) {
			child.render(poseStack, consumer, light, color);
		}
		poseStack.popPose();
	}

	public static final class Cube {
		private static final int[][] CORNERS = {{0, 1, 5, 4}, {6, 7, 3, 2}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};
		private final float[] min;
		private final float[] max;
		private final float[][] faceUvs = new float[6][];

		public Cube(float u, float v, float x, float y, float z, float width, float height, float depth, float texWidth, float texHeight) {
			min = new float[] {x / 16.0F, y / 16.0F, z / 16.0F};
			max = new float[] {(x + width) / 16.0F, (y + height) / 16.0F, (z + depth) / 16.0F};
			float[][] rects = {
				{u + depth, v, width, depth},
				{u + depth + width, v, width, depth},
				{u + depth, v + depth, width, height},
				{u + depth + width + depth, v + depth, width, height},
				{u, v + depth, depth, height},
				{u + depth + width, v + depth, depth, height}
			};
			for (int face = 0; face < 6; face++) {
				float[] r = rects[face];
				faceUvs[face] = new float[] {r[0] / texWidth, r[1] / texHeight, (r[0] + r[2]) / texWidth, (r[1] + r[3]) / texHeight};
			}
		}

		void emit(PoseStack.Pose pose, VertexConsumer consumer, int light, int color) {
			for (int face = 0; face < 6; face++) {
				float[] uv = faceUvs[face];
				for (int corner = 0; corner < 4; corner++) {
					int bits = CORNERS[face][corner];
					consumer.addVertex(pose, (bits & 1) == 0 ? min[0] : max[0], (bits & 2) == 0 ? min[1] : max[1], (bits & 4) == 0 ? min[2] : max[2])
						.setUv(corner == 0 || corner == 3 ? uv[0] : uv[2], corner < 2 ? uv[3] : uv[1])
						.setColor(color)
						.setLight(light);
				}
			}
		}
	}
}
