// Stand-in for Minecraft's extracted camera state (net.minecraft.client.renderer.state.level.CameraRenderState).
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
	public Vec3 pos;

	public static CameraRenderState of(Camera camera) {
		CameraRenderState state = new CameraRenderState();
		state.pos = camera.position();
		return state;
	}
}
