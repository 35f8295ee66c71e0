// Stand-in for Minecraft's matrix stack (com.mojang.blaze3d.vertex.PoseStack).
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.add(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		poses.addLast(new Pose(new Matrix4f(last().pose())));
	}

	public void popPose() {
		poses.removeLast();
	}

	public Pose last() {
		return poses.getLast();
	}

	public void translate(double x, double y, double z) {
		last().pose().translate((float) x, (float) y, (float) z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
	}

	public void mulPose(Quaternionfc rotation) {
		last().pose().rotate(rotation);
	}

	public void rotateDegrees(Axis axis, float degrees) {
		mulPose(axis.rotationDegrees(degrees));
	}

	/**
	 * Carries only the position matrix, while Minecraft's Pose also keeps a normal matrix.
	 */
	public record Pose(Matrix4f pose) {
	}
}
