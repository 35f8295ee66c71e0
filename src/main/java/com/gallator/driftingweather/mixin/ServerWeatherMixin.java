package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.WeatherLightning;
import com.gallator.driftingweather.WeatherRules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands server-side weather over to WeatherRules while local weather is active.
 */
@Mixin(ServerLevel.class)
public abstract class ServerWeatherMixin {
    // Keeps global rain and thunder at zero instead of running the global cycle.
    @Inject(method = "advanceWeatherCycle", at = @At("HEAD"), cancellable = true)
    private void driftingweather$movingWeather(CallbackInfo ci) {
        // The global cycle is skipped fully, with rain and thunder pinned at zero, so other code
        // never sees global weather.
        ServerLevel level = (ServerLevel) (Object) this;
        if (WeatherRules.active(level)) {
            level.setRainLevel(0.0f);
            level.setThunderLevel(0.0f);
            ci.cancel();
        }
    }

    // Lightning only strikes inside thunderstorm cells of the weather field, where it
    // is actually raining.
    @Inject(method = "tickThunder", at = @At("HEAD"), cancellable = true)
    private void driftingweather$localThunder(LevelChunk chunk, CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        if (!WeatherRules.active(level)) {
            return;
        }
        // Cancelled before the roll, so vanilla thunder never runs while local weather is active.
        ci.cancel();

        // One chance in 12500 per chunk per tick.
        if (level.getRandom().nextInt(WeatherField.LIGHTNING_DENOMINATOR) != 0) {
            return;
        }
        int x = chunk.getPos().getMinBlockX() + level.getRandom().nextInt(16);
        int z = chunk.getPos().getMinBlockZ() + level.getRandom().nextInt(16);
        // Only a thunderstorm cell strikes; the field is sampled with partial tick 0.
        if (WeatherField.kind(x, z, level.getGameTime(), 0.0) != WeatherField.THUNDER) {
            return;
        }
        BlockPos ground = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
        // Checked at the heightmap top so lightning does not hit a spot under cover.
        if (!level.isRainingAt(ground)) {
            return;
        }

        WeatherLightning.strike(level, ground);
    }

    // Precipitation ticking (snow layers, ice, cauldrons) only happens where the
    // column is wet locally and the ground lies below the cloud base.
    @Redirect(
            method = "tickPrecipitation",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;isRaining()Z"))
    private boolean driftingweather$localSnow(ServerLevel level, BlockPos pos) {
        // With local weather off, the vanilla global check is used.
        if (!WeatherRules.active(level)) {
            return level.isRaining();
        }

        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
        // Sampled at the block center, x + 0.5 and z + 0.5, to match the cloud base lookup.
        return WeatherRules.wetColumn(level, pos.getX(), pos.getZ())
                && ground.getY() < WeatherRules.cloudBase(level,
                pos.getX() + 0.5, pos.getZ() + 0.5);
    }
}
