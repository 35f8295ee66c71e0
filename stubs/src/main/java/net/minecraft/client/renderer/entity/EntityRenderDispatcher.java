// Stand-in for Minecraft's entity render dispatcher (net.minecraft.client.renderer.entity.EntityRenderDispatcher).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
	private final EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);

	public EntityRenderer<?, ?> getRenderer(Entity entity) {
		EntityType<?> type = entity.getType();
		EntityRenderer<?, ?> renderer = renderers.get(type);
		if (renderer == null) {
			EntityRendererProvider<?> provider = EntityRendererRegistry.get(type);
			if (provider == null) {
				return null;
			}
			renderer = provider.create(context);
			renderers.put(type, renderer);
		}
		return renderer;
	}

	// Draws an entity relative to the camera; null when no renderer is registered for its type.
	public Drawn render(Entity entity, double camX, double camY, double camZ, float partialTick, int light,
						PoseStack poseStack, VertexConsumer consumer) {
		EntityRenderer<?, ?> renderer = getRenderer(entity);
		if (renderer == null) {
			return null;
		}
		poseStack.pushPose();
		poseStack.translate(entity.getX() - camX, entity.getY() - camY, entity.getZ() - camZ);
		Drawn drawn = draw(renderer, entity, partialTick, light, poseStack, consumer);
		poseStack.popPose();
		return drawn;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T extends Entity, S extends EntityRenderState> Drawn draw(EntityRenderer<T, S> renderer, Entity entity,
			float partialTick, int light, PoseStack poseStack, VertexConsumer consumer) {
		S state = renderer.createRenderState((T) entity, partialTick);
		state.lightCoords = light;
		renderer.submit(state, poseStack, consumer);
		if (renderer instanceof MobRenderer<?, ?, ?> mob) {
			Identifier texture = ((MobRenderer) mob).getTextureLocation((LivingEntityRenderState) state);
			return new Drawn(renderer, texture, mob.getModel().allParts().size(), mob.getModel().root().cubeCount());
		}
		return new Drawn(renderer, null, 0, 0);
	}

	public record Drawn(EntityRenderer<?, ?> renderer, Identifier texture, int parts, int cubes) {
	}
}
