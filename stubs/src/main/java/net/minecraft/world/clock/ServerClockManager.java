// Stand-in for Minecraft's server clock manager (net.minecraft.world.clock.ServerClockManager): clocks advancing by their rate.
package net.minecraft.world.clock;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class ServerClockManager {
	private final Map<Holder<WorldClock>, ServerClockInstance> clocks = new LinkedHashMap<>();

	public ServerClockManager() {
		clocks.put(new Holder.Reference<>(WorldClocks.OVERWORLD, new WorldClock("overworld")), new ServerClockInstance());
	}

	public void tick() {
		for (ServerClockInstance clock : clocks.values()) {
			clock.advance();
		}
	}

	public void setRate(Holder<WorldClock> clock, float rate) {
		ServerClockInstance instance = clocks.get(clock);
		if (instance != null) instance.rate = rate;
	}

	public ServerClockInstance instance(ResourceKey<WorldClock> key) {
		for (Map.Entry<Holder<WorldClock>, ServerClockInstance> entry : clocks.entrySet()) {
			if (entry.getKey().is(key)) return entry.getValue();
		}
		return null;
	}

	public long getTotalTicks(ResourceKey<WorldClock> key) {
		ServerClockInstance instance = instance(key);
		return instance == null ? 0L : instance.totalTicks();
	}

	public static final class ServerClockInstance {
		private long totalTicks;
		private double fraction;
		private float rate = 1.0f;

		void advance() {
			fraction += rate;
			long whole = (long) Math.floor(fraction);
			totalTicks += whole;
			fraction -= whole;
		}

		public long totalTicks() {
			return totalTicks;
		}

		public float rate() {
			return rate;
		}

		public void setTotalTicks(long totalTicks) {
			this.totalTicks = totalTicks;
			this.fraction = 0.0;
		}
	}
}
