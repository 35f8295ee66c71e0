/*
 * Maps the drifting weather field onto a level: it applies only in the overworld, places the cloud
 * base at the level's cloud-height attribute plus the cell's bottom offset, and decides for each
 * block whether rain or snow falls there.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WeatherRules {
    private WeatherRules() {
    }

    public static boolean active(Level level) {
        return level.dimension() == Level.OVERWORLD;
    }

    /**
     * Cloud height is read at the origin, so one value serves the whole level.
     */
    public static float base(Level level) {
        return level.environmentAttributes()
                .getValue(EnvironmentAttributes.CLOUD_HEIGHT, BlockPos.ZERO);
    }

    public static float cloudBase(Level level, double x, double z) {
        return base(level) + WeatherField.bottom(x, z, level.getGameTime(), 0.0D);
    }

    /**
     * True for any kind other than clear, whatever the cloud's height.
     */
    public static boolean wetColumn(Level level, int x, int z) {
        return WeatherField.kind(x + 0.5D, z + 0.5D, level.getGameTime(), 0.0D)
                != WeatherField.CLEAR;
    }

    public static Biome.Precipitation precipitation(Level level, BlockPos pos) {
        int kind = WeatherField.kind(pos.getX() + 0.5D, pos.getZ() + 0.5D,
                level.getGameTime(), 0.0D);
        // No precipitation in clear cells, at or above the cell's cloud base, without a view of
        // the sky, or below a motion-blocking block.
        if (kind == WeatherField.CLEAR
                || !WeatherField.below(pos.getY(), cloudBase(level, pos.getX() + 0.5D, pos.getZ() + 0.5D))
                || !level.canSeeSky(pos)
                || level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() > pos.getY()) {
            return Biome.Precipitation.NONE;
        }
        // Snow cells always snow, while rain and thunder cells fall back to the biome's own
        // precipitation at that spot.
        if (kind == WeatherField.SNOW) {
            return Biome.Precipitation.SNOW;
        }
        return level.getBiome(pos).value().getPrecipitationAt(pos, level.getSeaLevel());
    }
}
