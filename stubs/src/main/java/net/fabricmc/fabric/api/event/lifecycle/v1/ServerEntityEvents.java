// Stand-in for Fabric's server entity events (net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;

public final class ServerEntityEvents {
	public static final Event<AllowLoad> ALLOW_LOAD = new Event<>(listeners -> (entity, level, reason, loading) -> {
		for (AllowLoad listener : listeners) {
			if (!listener.allowLoad(entity, level, reason, loading)) return false;
		}
		return true;
	});

	public interface AllowLoad {
		boolean allowLoad(Entity entity, ServerLevel level, EntitySpawnReason reason, boolean loading);
	}
}
