/*
 * Intercepts Level.precipitationAt before its body runs. While WeatherRules reports local weather
 * active for this level, the answer comes from WeatherRules.precipitation. Otherwise the call
 * falls through to the vanilla lookup unchanged.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.WeatherRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Precipitation queries mean local precipitation, not global state.
 */
@Mixin(Level.class)
public abstract class LocalPrecipitationMixin {
    // Local weather wins over the biome-owned answer while it is active.
    @Inject(method = "precipitationAt", at = @At("HEAD"), cancellable = true)
    private void driftingweather$localPrecipitation(BlockPos pos,
                                                    CallbackInfoReturnable<Biome.Precipitation> cir) {
        Level level = (Level) (Object) this;
        if (WeatherRules.active(level)) {
            // Setting a return value on this cancellable injection ends the call here, so the
            // method's own lookup never runs.
            cir.setReturnValue(WeatherRules.precipitation(level, pos));
        }
    }
}
