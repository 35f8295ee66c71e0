// Stand-in for Minecraft's entity model (net.minecraft.client.model.EntityModel).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
	protected final ModelPart root;
	private final List<ModelPart> allParts;

	protected EntityModel(ModelPart root) {
		this.root = root;
		this.allParts = root.getAllParts();
	}

	public ModelPart root() {
		return root;
	}

	public List<ModelPart> allParts() {
		return allParts;
	}

	public void setupAnim(S state) {
		for (ModelPart part : allParts) {
			part.resetPose();
		}
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int color) {
		root.render(poseStack, consumer, light, color);
	}
}
