// Stand-in for Minecraft's entity renderer factory (net.minecraft.client.renderer.entity.EntityRendererProvider).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	final class Context {
		private final EntityRenderDispatcher dispatcher;

		public Context(EntityRenderDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		public EntityRenderDispatcher getEntityRenderDispatcher() {
			return dispatcher;
		}
	}
}
