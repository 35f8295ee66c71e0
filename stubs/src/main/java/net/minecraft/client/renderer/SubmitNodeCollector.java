// Stand-in for Minecraft's render submission collector (net.minecraft.client.renderer.SubmitNodeCollector).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import org.joml.Matrix4f;

/**
 * Collects block entity nodes in a list this stub keeps and exposes, with a copy of each pose
 * matrix.
 */
public class SubmitNodeCollector {
	private final List<BlockEntityNode> blockEntities = new ArrayList<>();

	public void submitBlockEntity(BlockEntityRenderState state, PoseStack.Pose pose) {
		blockEntities.add(new BlockEntityNode(state, new Matrix4f(pose.pose())));
	}

	public List<BlockEntityNode> blockEntities() {
		return blockEntities;
	}

	public record BlockEntityNode(BlockEntityRenderState state, Matrix4f transform) {
	}
}
