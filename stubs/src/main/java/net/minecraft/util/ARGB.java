// Stand-in for Minecraft's packed colour helpers (net.minecraft.util.ARGB).
package net.minecraft.util;

public final class ARGB {
	public static int alpha(int color) {
		return color >>> 24;
	}

	public static int red(int color) {
		return color >> 16 & 0xFF;
	}

	public static int green(int color) {
		return color >> 8 & 0xFF;
	}

	public static int blue(int color) {
		return color & 0xFF;
	}

	public static int color(int alpha, int red, int green, int blue) {
		return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}

	private static int as8BitChannel(float value) {
		return (int) Math.floor(value * 255.0F);
	}

	public static int colorFromFloat(float alpha, float red, float green, float blue) {
		return color(as8BitChannel(alpha), as8BitChannel(red), as8BitChannel(green), as8BitChannel(blue));
	}

	public static int white(float alpha) {
		return color(as8BitChannel(alpha), 255, 255, 255);
	}
}
