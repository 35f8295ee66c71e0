/*
 * Builds and caches the rain and snow columns drawn around the camera. The single `get` method
 * scans a square around the camera, trims it to a circle, and asks `WeatherField` and its snapshot
 * which cells are clear, how far apart columns should be, and where the cloud base sits. It also
 * asks the level where the ground is and what falls there. The result is kept together with the
 * level, camera, tick, radius and snapshot bucket it was built from, so repeated calls within a
 * few ticks reuse one immutable list.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.WeatherField;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class RainColumns {
	/**
	 * One precipitation column: `bottom` is the motion-blocking surface height and `top` the cloud
	 * roof, and `seed` is a fixed per-column hash of x and z.
	 */
	public record Sample(
		int x,
		int z,
		int bottom,
		int top,
		int seed,
		int light,
		boolean thunder,
		boolean snow
	) {
	}

	/**
	 * The fields from here to `samples` record the inputs of the last rebuild. `get` compares
	 * against them to decide whether the cached list is still valid.
	 */
	private ClientLevel level;
	private Vec3 camera;
	/**
	 * Long.MIN_VALUE marks "never built", which `expired` treats as due.
	 */
	private long lastTick = Long.MIN_VALUE;
	private long bucket = Long.MIN_VALUE;
	private int radius;
	private List<Sample> samples = List.of();

	/**
	 * A null previous camera counts as moved, so the first call always rebuilds. Horizontal moves
	 * of 2 blocks or vertical moves of 4 also count, e.g. x 10.0 to 12.0.
	 */
	public static boolean moved(final Vec3 previous, final Vec3 current) {
		return previous == null
			|| Math.abs(previous.x - current.x) >= 2.0
			|| Math.abs(previous.z - current.z) >= 2.0
			|| Math.abs(previous.y - current.y) >= 4.0;
	}

	public static boolean expired(final long last, final long now) {
		// Rebuilds after five ticks or if time went backwards: last 100, now 104 keeps the cache,
		// and now 105 expires it.
		return last == Long.MIN_VALUE || now < last || now - last >= 5;
	}

	/**
	 * Returns the cached precipitation columns within a circle around the camera. A change of
	 * level, radius or snapshot bucket, large camera motion, or five ticks passing forces a
	 * rebuild; otherwise the cached list is returned as is.
	 */
	public List<Sample> get(
		final ClientLevel chunkLevel,
		final Vec3 playerCamera,
		final int range,
		final int cloudBottom,
		final long tick,
		final WeatherField.Snapshot snapshot
	) {
		if (level == chunkLevel && radius == range && bucket == snapshot.bucket
			&& !expired(lastTick, tick) && !moved(camera, playerCamera)) {
			return samples;
		}
		// All cache keys are stored before the scan, so the next call compares against this build.
		level = chunkLevel;
		camera = playerCamera;
		lastTick = tick;
		bucket = snapshot.bucket;
		radius = range;
		final var result = new ArrayList<Sample>();
		final int cx = (int) Math.floor(playerCamera.x);
		final int cz = (int) Math.floor(playerCamera.z);
		final var cursor = new BlockPos.MutableBlockPos();
		for (int z = cz - range; z <= cz + range; z++) {
			for (int x = cx - range; x <= cx + range; x++) {
				final double distanceSq = (x - playerCamera.x) * (x - playerCamera.x)
					+ (z - playerCamera.z) * (z - playerCamera.z);
				// This keeps a circle of radius range. Corners of the square scan are skipped.
				if (distanceSq > range * range) continue;
				// The x lookup takes the tick, so the same block can land in a different field
				// cell as the field drifts, while z does not.
				final int fx = WeatherField.cellX(x + 0.5, tick, 0.0);
				final int fz = WeatherField.cellZ(z + 0.5);
				final int kind = snapshot.kindCell(fx, fz);
				if (kind == WeatherField.CLEAR) continue;
				final int spacing = WeatherField.spacing(kind, distanceSq);
				// Only world coordinates that are multiples of the spacing keep a column, so kept
				// columns stay at fixed world positions as the camera moves. floorMod keeps
				// negatives on that grid, e.g. floorMod(-3, 2) = 1 is skipped and -4 is kept.
				if (Math.floorMod(x, spacing) != 0 || Math.floorMod(z, spacing) != 0) continue;
				cursor.set(x, (int) playerCamera.y, z);
				// Columns in chunks the client has not loaded are skipped.
				if (!chunkLevel.hasChunkAt(cursor)) continue;
				/* A column runs from the local motion-blocking surface up to the cloud bottom. */
				final int nearbyFloor = chunkLevel.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
				// The roof is the shared cloud bottom plus a per-cell offset, and a ground at or
				// above it yields no column.
				final int roof = cloudBottom + snapshot.bottomCell(fx, fz);
				if (nearbyFloor >= roof) continue;
				final Biome.Precipitation precipitation = chunkLevel.getPrecipitationAt(cursor.set(x, nearbyFloor, z));
				if (precipitation == Biome.Precipitation.NONE) continue;
				// The int arithmetic may wrap on large coordinates, but the result stays
				// deterministic for each column.
				final int seed = x * x * 3121 + x * 45_238_971 + z * z * 418_711 + z * 13_761;
				// Light is read at the ground or at camera height, whichever is higher.
				final int light = LightCoordsUtil.getLightCoords(
					chunkLevel,
					cursor.set(x, Math.max(nearbyFloor, (int) playerCamera.y), z)
				);
				result.add(new Sample(
					x,
					z,
					nearbyFloor,
					roof,
					seed,
					light,
					kind == WeatherField.THUNDER,
					precipitation == Biome.Precipitation.SNOW
				));
			}
		}
		// The stored list is immutable and is shared by every cached return until the next
		// rebuild.
		samples = List.copyOf(result);
		return samples;
	}
}
