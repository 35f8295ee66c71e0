// Stand-in for Minecraft's math helpers (net.minecraft.util.Mth).
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	public static double lerp(double delta, double start, double end) {
		return start + delta * (end - start);
	}

	public static float lerp(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}
}
