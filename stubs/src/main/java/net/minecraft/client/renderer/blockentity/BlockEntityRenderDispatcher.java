// Stand-in for Minecraft's block entity render dispatcher (net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
	// Submits the block entity at its block position, relative to the camera, within the given pose.
	public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		if (state.blockPos == null) {
			return;
		}
		Vec3 cam = camera.pos;
		poseStack.pushPose();
		poseStack.translate(state.blockPos.getX() - cam.x, state.blockPos.getY() - cam.y, state.blockPos.getZ() - cam.z);
		collector.submitBlockEntity(state, poseStack.last());
		poseStack.popPose();
	}
}
