// Stand-in for Minecraft's spawn reason (net.minecraft.world.entity.EntitySpawnReason).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL,
	COMMAND,
	EVENT,
	TRIGGERED,
	LOAD
}
