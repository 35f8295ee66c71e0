// Stand-in for Minecraft's chunk (net.minecraft.world.level.chunk.LevelChunk): one 16x16 column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public record LevelChunk(ChunkPos getPos) {
}
