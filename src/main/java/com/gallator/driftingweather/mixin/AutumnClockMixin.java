/*
 * Before each server clock tick, adjusts the overworld clock's rate to the value
 * `AutumnRules.clockRate` gives for its total ticks. Other clocks are left alone.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.AutumnRules;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerClockManager.class)
public abstract class AutumnClockMixin {
	@Shadow
	@Final
	private Map<Holder<WorldClock>, ServerClockManager.ServerClockInstance> clocks;

	/**
	 * Runs at HEAD, so the new rate applies to this tick.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void autumnLength(final CallbackInfo ci) {
		for (final var entry : clocks.entrySet()) {
			if (!entry.getKey().is(WorldClocks.OVERWORLD)) continue;
			final float rate = (float) AutumnRules.clockRate(entry.getValue().totalTicks());
			// The small tolerance avoids calling setRate every tick when the float rate already
			// matches.
			if (Math.abs(entry.getValue().rate() - rate) > .00001f) {
				((ServerClockManager) (Object) this).setRate(entry.getKey(), rate);
			}
		}
	}
}
