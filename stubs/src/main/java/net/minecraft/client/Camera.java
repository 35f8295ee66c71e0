// Stand-in for Minecraft's camera (net.minecraft.client.Camera).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private float yRot;
	private float xRot;

	public Vec3 position() {
		return position;
	}

	public void setPosition(Vec3 position) {
		this.position = position;
	}

	public void setRotation(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}
}
