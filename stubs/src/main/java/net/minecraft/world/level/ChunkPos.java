// Stand-in for Minecraft's chunk position (net.minecraft.world.level.ChunkPos).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}

	public static long asLong(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}
}
