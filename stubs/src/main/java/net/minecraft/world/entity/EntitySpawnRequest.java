// Stand-in for Minecraft's entity load request (net.minecraft.world.entity.EntitySpawnRequest).
package net.minecraft.world.entity;

public record EntitySpawnRequest(EntitySpawnReason reason, boolean loadPassengers) {
}
