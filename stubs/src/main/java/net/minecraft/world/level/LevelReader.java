// Stand-in for Minecraft's level reader (net.minecraft.world.level.LevelReader).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	boolean hasChunkAt(BlockPos pos);

	int getHeight(Heightmap.Types type, int x, int z);

	BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);

	Holder<Biome> getBiome(BlockPos pos);

	boolean canSeeSky(BlockPos pos);

	int getSeaLevel();

	int getMinY();

	int getMaxY();

	boolean isClientSide();
}
