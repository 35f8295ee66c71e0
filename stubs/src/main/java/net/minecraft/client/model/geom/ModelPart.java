// Stand-in for Minecraft's baked model part (net.minecraft.client.model.geom.ModelPart): cubes, children and a pose.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public boolean visible = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private PartPose initialPose = PartPose.ZERO;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = List.copyOf(cubes);
		this.children = children;
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null) {
			throw new NoSuchElementException("Can't find part " + name);
		}
		return child;
	}

	public List<Cube> cubes() {
		return cubes;
	}

	public void setInitialPose(PartPose pose) {
		this.initialPose = pose;
		loadPose(pose);
	}

	public void loadPose(PartPose pose) {
		x = pose.x();
		y = pose.y();
		z = pose.z();
		xRot = pose.xRot();
		yRot = pose.yRot();
		zRot = pose.zRot();
	}

	public void resetPose() {
		loadPose(initialPose);
	}

	public List<ModelPart> getAllParts() {
		List<ModelPart> parts = new ArrayList<>();
		parts.add(this);
		for (ModelPart child : children.values()) {
			parts.addAll(child.getAllParts());
		}
		return parts;
	}

	public int cubeCount() {
		int count = cubes.size();
		for (ModelPart child : children.values()) {
			count += child.cubeCount();
		}
		return count;
	}

	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0 || yRot != 0 || zRot != 0) {
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int color) {
		if (!visible) {
			return;
		}
		poseStack.pushPose();
		translateAndRotate(poseStack);
		PoseStack.Pose pose = poseStack.last();
		for (Cube cube : cubes) {
			cube.emit(pose, consumer, light, color);
		}
		for (ModelPart child : children.values()) {
			child.render(poseStack, consumer, light, color);
		}
		poseStack.popPose();
	}

	public static final class Cube {
		public final float minX;
		public final float minY;
		public final float minZ;
		public final float maxX;
		public final float maxY;
		public final float maxZ;
		private final float[][] faceUvs;

		public Cube(int u, int v, float x, float y, float z, float width, float height, float depth, float texWidth, float texHeight) {
			minX = x;
			minY = y;
			minZ = z;
			maxX = x + width;
			maxY = y + height;
			maxZ = z + depth;
			// u, v, width, height of each face in the box layout: down, up, north, south, west, east
			float[][] rects = {
				{u + depth, v, width, depth},
				{u + depth + width, v, width, depth},
				{u + depth, v + depth, width, height},
				{u + depth + width + depth, v + depth, width, height},
				{u, v + depth, depth, height},
				{u + depth + width, v + depth, depth, height}
			};
			faceUvs = new float[6][];
			for (int face = 0; face < 6; face++) {
				float[] r = rects[face];
				faceUvs[face] = new float[]{r[0] / texWidth, r[1] / texHeight, (r[0] + r[2]) / texWidth, (r[1] + r[3]) / texHeight};
			}
		}

		public void emit(PoseStack.Pose pose, VertexConsumer consumer, int light, int color) {
			float x0 = minX / 16.0F, y0 = minY / 16.0F, z0 = minZ / 16.0F;
			float x1 = maxX / 16.0F, y1 = maxY / 16.0F, z1 = maxZ / 16.0F;
			float[][][] faces = {
				{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}},
				{{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}},
				{{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}},
				{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}},
				{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}},
				{{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}
			};
			for (int face = 0; face < 6; face++) {
				float[] uv = faceUvs[face];
				for (int corner = 0; corner < 4; corner++) {
					float[] p = faces[face][corner];
					consumer.addVertex(pose, p[0], p[1], p[2])
						.setUv(corner == 0 || corner == 3 ? uv[0] : uv[2], corner < 2 ? uv[3] : uv[1])
						.setColor(color)
						.setLight(light);
				}
			}
		}
	}
}
