// Stand-in for Minecraft's spawn reason (net.minecraft.world.entity.EntitySpawnReason).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	COMMAND,
	EVENT,
	TRIGGERED,
	LOAD
}
