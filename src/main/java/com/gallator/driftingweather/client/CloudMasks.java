/*
 * Removes vanilla cloud cells wherever the weather snapshot reports any kind other than CLEAR. It
 * then rebuilds the edge bits of the surviving cells so that sides are drawn along the new holes.
 * It works on a copy of the cell array and returns new TextureData, leaving the source untouched.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.WeatherField;

import java.util.Arrays;

import net.minecraft.client.renderer.CloudRenderer;

public final class CloudMasks {
    private CloudMasks() {
    }

    public static CloudRenderer.TextureData carve(CloudRenderer.TextureData source, WeatherField.Snapshot weather) {
        // The source array is copied so that clearing cells does not alter the source texture
        // data.
        long[] clouds = Arrays.copyOf(source.cells(), source.cells().length);
        for (int row = 0; row < source.height(); row++) {
            for (int column = 0; column < source.width(); column++) {
                if (weather.kindCell(column, row) != WeatherField.CLEAR) {
                    // A value of 0L marks a cell with no cloud; the second pass tests for exactly
                    // that value.
                    clouds[column + row * source.width()] = 0L;
                }
            }
        }

        // Recompute the low four border bits of each remaining cell against its wrapped neighbours.
        for (int row = 0; row < source.height(); row++) {
            // This pass starts only after all clearing is done, so every neighbour test sees the
            // final mask.
            for (int column = 0; column < source.width(); column++) {
                int index = column + row * source.width();
                if (clouds[index] == 0L) {
                    continue;
                }
                int boundary = 0;
                // Bit 3 is set for an empty cell at row − 1, bit 2 for column + 1, bit 1 for row +
                // 1 and bit 0 for column − 1. floorMod wraps the edges, so in a 256-wide grid the
                // left neighbour of column 0 is column 255.
                boundary |= clouds[column + Math.floorMod(row - 1, source.height()) * source.width()] == 0L ? 1 << 3 : 0;
                boundary |= clouds[Math.floorMod(column + 1, source.width()) + row * source.width()] == 0L ? 1 << 2 : 0;
                boundary |= clouds[column + Math.floorMod(row + 1, source.height()) * source.width()] == 0L ? 1 << 1 : 0;
                boundary |= clouds[Math.floorMod(column - 1, source.width()) + row * source.width()] == 0L ? 1 : 0;
                // The upper bits of the cell are kept and only the low four are replaced.
                clouds[index] = (clouds[index] & ~0xFL) | boundary;
            }
        }
        return new CloudRenderer.TextureData(clouds, source.width(), source.height());
    }
}
