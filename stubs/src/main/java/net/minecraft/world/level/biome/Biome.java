// Stand-in for Minecraft's biome (net.minecraft.world.level.biome.Biome): precipitation and temperature.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;

public final class Biome {
	public enum Precipitation { NONE, RAIN, SNOW }

	private final boolean hasPrecipitation;
	private final float temperature;

	public Biome(boolean hasPrecipitation, float temperature) {
		this.hasPrecipitation = hasPrecipitation;
		this.temperature = temperature;
	}

	// Colder higher up: 0.00125 per block above sea level + 17.
	public float getTemperature(BlockPos pos, int seaLevel) {
		return temperature - Math.max(0, pos.getY() - (seaLevel + 17)) * 0.00125f;
	}

	public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
		return getTemperature(pos, seaLevel) < 0.15f;
	}

	public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
		if (!hasPrecipitation) return Precipitation.NONE;
		return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
	}

	public boolean shouldSnow(LevelReader level, BlockPos pos) {
		return hasPrecipitation && coldEnoughToSnow(pos, level.getSeaLevel())
				&& pos.getY() >= level.getMinY() && pos.getY() <= level.getMaxY()
				&& level.getBlockState(pos).isAir()
				&& Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
	}

	public boolean shouldFreeze(LevelReader level, BlockPos pos) {
		return coldEnoughToSnow(pos, level.getSeaLevel())
				&& pos.getY() >= level.getMinY() && pos.getY() <= level.getMaxY()
				&& level.getBlockState(pos).is(Blocks.WATER);
	}
}
