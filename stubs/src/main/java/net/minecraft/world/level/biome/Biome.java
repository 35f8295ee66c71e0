// Stand-in for Minecraft's biome (net.minecraft.world.level.biome.Biome): precipitation and temperature.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;

public record Biome(boolean hasPrecipitation, float temperature) {
	public enum Precipitation { NONE, RAIN, SNOW }

	public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
		// No temperature noise here, unlike Minecraft; plains at 0.8 would need Y over 600 to
		// snow.
		return temperature - Math.max(0, pos.getY() - (seaLevel + 17)) * 0.00125f < 0.15f;
	}

	public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
		if (!hasPrecipitation) return Precipitation.NONE;
		return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
	}

	public boolean shouldSnow(LevelReader level, BlockPos pos) {
		return hasPrecipitation && coldEnoughToSnow(pos, level.getSeaLevel()) && level.getBlockState(pos).isAir()
				&& Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
	}

	public boolean shouldFreeze(LevelReader level, BlockPos pos) {
		return coldEnoughToSnow(pos, level.getSeaLevel()) && level.getBlockState(pos).is(Blocks.WATER);
	}
}
