// Stand-in for Minecraft's extracted camera state (net.minecraft.client.renderer.state.level.CameraRenderState).
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
	public Vec3 pos = new Vec3(0.0, 0.0, 0.0);
	public BlockPos blockPos = BlockPos.containing(pos);
	public float yRot;
	public float xRot;

	public static CameraRenderState of(Camera camera) {
		CameraRenderState state = new CameraRenderState();
		state.pos = camera.position();
		state.blockPos = BlockPos.containing(state.pos);
		state.yRot = camera.yRot();
		state.xRot = camera.xRot();
		return state;
	}
}
