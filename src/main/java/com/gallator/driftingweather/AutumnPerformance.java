/*
 * Holds the fixed limits for autumn effects and rations leaf shedding: acquireLeaf grants at most
 * SHEDS_PER_TICK sheds per level per game tick, counted in a per-level Slot.
 */
package com.gallator.driftingweather;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** Budgets and limits for autumn effects. */
public final class AutumnPerformance {
	public static final int LEAF_RADIUS = 32;
	public static final int LEAF_PARTICLES = 3;
	public static final int MAX_PENDING_LEAVES = 1024;
	public static final int ARRIVALS_PER_TICK = 16;
	public static final int SHEDS_PER_TICK = 4;
	public static final int PUDDLE_MAINTENANCE = 32;
	public static final int PUDDLE_SAMPLES = 4;
	public static final int CLOUD_RANGE = 12;
	public static final int MIST_LIMIT = 16;
	private static final Map<ServerLevel, Slot> slots = new WeakHashMap<>();

	private AutumnPerformance() {
	}

	/**
	 * The first call in a new game tick resets the count, so a fifth request in the same tick gets
	 * false. Slot starts at Long.MIN_VALUE, so the very first call always resets.
	 */
	public static boolean acquireLeaf(ServerLevel level) {
		Slot slot = slots.computeIfAbsent(level, key -> new Slot());
		if (slot.tick != level.getGameTime()) {
			slot.tick = level.getGameTime();
			slot.used = 0;
		}
		if (slot.used >= SHEDS_PER_TICK) {
			return false;
		}
		slot.used++;
		return true;
	}

	private static final class Slot {
		long tick = Long.MIN_VALUE;
		int used;
	}
}
