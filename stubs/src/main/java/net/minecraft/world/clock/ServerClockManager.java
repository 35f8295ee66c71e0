// Stand-in for Minecraft's server clock manager (net.minecraft.world.clock.ServerClockManager): clocks advancing by their rate.
package net.minecraft.world.clock;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class ServerClockManager {
	private final Map<Holder<WorldClock>, ServerClockInstance> clocks = new LinkedHashMap<>();

	public ServerClockManager() {
		clocks.put(new Holder.Reference<>(WorldClocks.OVERWORLD, new WorldClock()), new ServerClockInstance());
	}

	public void tick() {
		clocks.values().forEach(ServerClockInstance::advance);
	}

	public void setRate(Holder<WorldClock> clock, float rate) {
		clocks.get(clock).rate = rate;
	}

	public ServerClockInstance instance(ResourceKey<WorldClock> key) {
		return clocks.entrySet().stream().filter(entry -> entry.getKey().is(key)).findFirst().orElseThrow().getValue();
	}

	public long getTotalTicks(ResourceKey<WorldClock> key) {
		return instance(key).totalTicks();
	}

	public static final class ServerClockInstance {
		private double ticks;
		private float rate = 1.0f;

		void advance() {
			ticks += rate;
		}

		public long totalTicks() {
			return (long) ticks;
		}

		public float rate() {
			return rate;
		}

		public void setTotalTicks(long totalTicks) {
			ticks = totalTicks;
		}
	}
}
