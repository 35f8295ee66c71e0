/*
 * Mod entry point that runs each subsystem's install and adds one end-of-level-tick handler. It
 * also registers the weather and autumn commands whenever the server builds its command tree.
 */
package com.gallator.driftingweather;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class DriftingWeather implements ModInitializer {
    @Override
    public void onInitialize() {
        HomeNetwork.install();
        PuddleSystem.install();
        AutumnContent.install();
        AutumnWildlife.install();
        AutumnLeaves.install();
        TreeFelling.install();
        PumpkinGrowth.install();
        BigTorches.install();
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // Pumpkin growth and wildlife advance only while WeatherRules reports the level
            // active, but pumpkin-home rituals run on every level tick.
            if (WeatherRules.active(level)) {
                PumpkinGrowth.tick(level);
                AutumnWildlife.tick(level);
            }
            PumpkinHomes.rituals(level);
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            WeatherCommands.register(dispatcher);
            AutumnCommands.register(dispatcher);
        });
    }
}
