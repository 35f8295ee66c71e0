/*
 * Renders one cloud layer for a single weather kind and floor, filling the vanilla cloud renderer
 * with a texture built from a `WeatherField` snapshot. `refresh` records whether the layer has any
 * cells, and it rebuilds the texture only when the snapshot's signature for this kind and floor
 * changes. Each filled cell becomes a pixel whose low four bits flag its open sides.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.WeatherField;

import java.util.Optional;

import net.minecraft.client.renderer.CloudRenderer;

public final class StormCloudLayer extends CloudRenderer {
	public final int kind;
	public final int floor;
	public boolean occupied;
	private long lastSignature = Long.MIN_VALUE;

	public StormCloudLayer(final int kind, final int floor) {
		this.kind = kind;
		this.floor = floor;
	}

	/**
	 * `occupied` is updated on every call. An unchanged signature skips the rebuild, and an empty
	 * layer stores the new signature without applying a texture, so the earlier texture stays in
	 * place.
	 */
	public void refresh(final WeatherField.Snapshot snapshot) {
		occupied = snapshot.occupied(kind, floor);
		final long signature = snapshot.signature(kind, floor);
		if (signature == lastSignature) return;
		lastSignature = signature;
		if (!occupied) return;
		apply(Optional.of(texture(snapshot, kind, floor)), null, null);
	}

	public static boolean filled(final int x, final int y, final int kind, final int floor) {
		// Both this and the two-argument `texture` read the snapshot for tick 0.
		return WeatherField.snapshot(0).filled(x, y, kind, floor);
	}

	public static TextureData texture(final int kind, final int floor) {
		return texture(WeatherField.snapshot(0), kind, floor);
	}

	public static TextureData texture(final WeatherField.Snapshot snapshot, final int kind, final int floor) {
		final long[] pixels = new long[WeatherField.SIZE * WeatherField.SIZE];
		for (int y = 0; y < WeatherField.SIZE; y++) {
			for (int x = 0; x < WeatherField.SIZE; x++) {
				if (!snapshot.filled(x, y, kind, floor)) continue;
				/* Low bits mark the sides that have no neighbouring cloud cell. */
				final int exposed = (!snapshot.filled(x, y - 1, kind, floor) ? 8 : 0)
					| (!snapshot.filled(x + 1, y, kind, floor) ? 4 : 0)
					| (!snapshot.filled(x, y + 1, kind, floor) ? 2 : 0)
					| (!snapshot.filled(x - 1, y, kind, floor) ? 1 : 0);
				// The upper bits are all set and the low four hold the exposed-side mask. For
				// example, a cell with nothing above and nothing to its left gets 8 | 1 = 9.
				pixels[x + y * WeatherField.SIZE] = 0xfffffffffffffff0L | exposed;
			}
		}
		return new TextureData(pixels, WeatherField.SIZE, WeatherField.SIZE);
	}
}
