package com.gallator.driftingweather;

/** Pure rules for branches, clocks and puddles. */
public final class AutumnRules {
	public static final int MIST_TICKS = 600;
	public static final int PUDDLE_TICKS = 12000;
	public static final int MAX_PUDDLES = 384;
	public static final int FILTER_ARGB = 0x18A97135;
	public static final float SUN_TILT_DEGREES = 40;
	public static final float RAIN_SPEED = 0.8F;

	private AutumnRules() {
	}

	public static boolean smallBranch(int logsAbove) {
		return logsAbove >= 1;
	}

	public static boolean tinyBranch(int logsAbove) {
		return logsAbove >= 2;
	}

	/** Faster clock in the first half of each day, slower in the second. */
	public static double clockRate(long gameTime) {
		// Over a 24000-tick day the rates average to 1: 12000 ticks at 1.25 and 12000 at 5/6.
		// floorMod keeps negative times in range.
		return Math.floorMod(gameTime, 24000L) < 12000 ? 1.25 : 0.8333333333333334;
	}

	/**
	 * Bits as in PuddleBlock.connected: north 1, east 2, south 4, west 8, e.g. north and west give 9.
	 */
	public static int puddleMask(boolean north, boolean east, boolean south, boolean west) {
		return (north ? 1 : 0) | (east ? 2 : 0) | (south ? 4 : 0) | (west ? 8 : 0);
	}
}
