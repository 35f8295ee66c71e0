// Stand-in for Minecraft's entity renderer factory (net.minecraft.client.renderer.entity.EntityRendererProvider).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

public interface EntityRendererProvider<T extends LivingEntity> {
	MobRenderer<T, ?, ?> create(Context context);

	/**
	 * Empty here; Minecraft's context supplies baked model layers and other resources.
	 */
	final class Context {
	}
}
