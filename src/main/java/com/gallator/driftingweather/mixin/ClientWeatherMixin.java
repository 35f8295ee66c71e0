package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.WeatherRules;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Level.class)
public abstract class ClientWeatherMixin {
	/*
	 * For the client's own level, the rain level follows the drifting field at the camera
	 * and is zero when the camera is not below the local cloud base.
	 */
	@Inject(method = "getRainLevel", at = @At("HEAD"), cancellable = true)
	private void rain(final float partialTick, final CallbackInfoReturnable<Float> cir) {
		final var minecraft = Minecraft.getInstance();
		final var level = (Level) (Object) this;
		// Only the level the client is displaying is overridden. Any other Level instance keeps
		// vanilla rain.
		if (minecraft == null || minecraft.level != level || !WeatherRules.active(level)) return;
		final var camera = minecraft.gameRenderer.mainCamera().position();
		// Rain is zero when the camera is not below the cloud base at its own x and z, and
		// otherwise follows the field's intensity at the camera.
		cir.setReturnValue(WeatherField.below(camera.y, WeatherRules.cloudBase(level, camera.x, camera.z))
			? WeatherField.intensity(camera.x, camera.z, level.getGameTime(), partialTick) : 0f);
	}
}
