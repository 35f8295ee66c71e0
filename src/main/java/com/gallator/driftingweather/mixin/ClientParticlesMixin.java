/*
 * Changes client weather effects while the drifting weather is active. The splash-rate constant is
 * raised under thunder at the camera, and the precipitation type used for splashes comes from
 * `WeatherRules` instead of the biome.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.WeatherRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ClientLevel.class)
public abstract class ClientParticlesMixin {
	/**
	 * Replaces the 0.225 float constant inside tickWeatherEffects each time it is read.
	 */
	@ModifyConstant(method = "tickWeatherEffects", constant = @Constant(floatValue = .225f))
	private float heavierThunderSplashes(final float splash) {
		final var level = (ClientLevel) (Object) this;
		final var minecraft = Minecraft.getInstance();
		// Other levels, a missing client or inactive weather keep the vanilla value unchanged.
		if (minecraft == null || minecraft.level != level || !WeatherRules.active(level)) return splash;
		final var camera = minecraft.gameRenderer.mainCamera().position();
		// Thunder raises the constant by 25%, from 0.225 to 0.28125.
		return WeatherField.kind(camera.x, camera.z, level.getGameTime(), 0.0) == WeatherField.THUNDER ? splash * 1.25f : splash;
	}

	/* Splash effects use the local precipitation while the weather is active. */
	@Redirect(method = "tickWeatherEffects", at = @At(
		value = "INVOKE",
		target = "Lnet/minecraft/client/multiplayer/ClientLevel;getPrecipitationAt(Lnet/minecraft/core/BlockPos;)"
			+ "Lnet/minecraft/world/level/biome/Biome$Precipitation;"
	))
	private Biome.Precipitation local(final ClientLevel level, final BlockPos pos) {
		// Outside active weather the original biome lookup is called, so vanilla behaviour is
		// kept.
		return WeatherRules.active(level) ? WeatherRules.precipitation(level, pos) : level.getPrecipitationAt(pos);
	}
}
