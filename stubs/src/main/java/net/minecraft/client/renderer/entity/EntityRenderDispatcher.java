// Stand-in for Minecraft's entity render dispatcher (net.minecraft.client.renderer.entity.EntityRenderDispatcher).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, MobRenderer<?, ?, ?>> renderers = new HashMap<>();
	private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Drawn render(Entity entity, double camX, double camY, double camZ, float partialTick, int light,
			PoseStack poseStack, VertexConsumer consumer) {
		EntityRendererProvider<?> provider = EntityRendererRegistry.get(entity.getType());
		if (provider == null) {
			return null;
		}
		// Renderers are built lazily on first use of a type in this stub, whereas the game builds
		// them all when resources reload; a type with no registered provider yields null.
		MobRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> provider.create(context));
		LivingEntityRenderState state = renderer.createRenderState();
		renderer.extractRenderState((LivingEntity) entity, state, partialTick);
		state.lightCoords = light;
		poseStack.pushPose();
		poseStack.translate(entity.getX() - camX, entity.getY() - camY, entity.getZ() - camZ);
		renderer.submit(state, poseStack, consumer);
		poseStack.popPose();
		return new Drawn(renderer.getTextureLocation(state), renderer.getModel().root().getAllParts().size(), renderer.getModel().root().cubeCount());
	}

	public record Drawn(Identifier texture, int parts, int cubes) {
	}
}
