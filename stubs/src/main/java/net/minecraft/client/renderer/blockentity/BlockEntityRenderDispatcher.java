// Stand-in for Minecraft's block entity render dispatcher (net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public class BlockEntityRenderDispatcher {
	/**
	 * Only records the state and current pose here, while the game looks up the renderer for the
	 * block entity and lets it submit its own geometry.
	 */
	public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		collector.submitBlockEntity(state, poseStack.last());
	}
}
