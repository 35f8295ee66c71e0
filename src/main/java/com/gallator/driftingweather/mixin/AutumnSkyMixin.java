package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.gallator.driftingweather.AutumnRules;
import com.gallator.driftingweather.WeatherRules;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.level.MoonPhase;

import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public abstract class AutumnSkyMixin {
	private static boolean autumn() {
		final var level = Minecraft.getInstance().level;
		return level != null && WeatherRules.active(level);
	}

	/*
	 * Adjusts the extracted sky state: the sunrise/sunset glow turns amber and grows stronger
	 * as the sun nears the horizon, and the sky colour is shifted toward the same amber.
	 */
	@Inject(method = "extractRenderState", at = @At("RETURN"))
	private void warmSky(final ClientLevel level, final float partialTick, final Camera camera,
			final SkyRenderState state, final CallbackInfo ci) {
		if (!WeatherRules.active(level)) return;
		// Alignment is 1 when the sun is at the horizon, where cos is 0, and drops to 0 once |cos|
		// reaches 0.36. For example, |cos| = 0.18 gives 0.5.
		final float alignment = Math.max(0f, 1f - Math.abs((float) Math.cos(state.sunAngle)) / .36f);
		// The vanilla glow alpha is never lowered. The alignment term adds at most 0.8, and the
		// result is capped at 0.92 below.
		final float alpha = Math.max(state.sunriseAndSunsetColor.w(), alignment * .80f);
		state.sunriseAndSunsetColor = new Vector4f(1f, .38f, .085f, Math.min(.92f, alpha));
		// The sky colour is copied before the lerp so the vector read from state is not mutated.
		// The weight is 0.08 at all times and rises to 0.26 at the horizon.
		state.skyColor = new Vector3f(state.skyColor)
			.lerp(new Vector3f(.70f, .46f, .26f), .08f + alignment * .18f);
	}

	/*
	 * Tilts the sun, moon and stars while autumn is active; the pose is pushed here and
	 * popped again when the method returns.
	 */
	@Inject(method = "renderSunMoonAndStars", at = @At("HEAD"))
	private void tilt(final RenderPass renderer, final PoseStack pose, final float value, final float moon,
			final float rotation, final MoonPhase phase, final float stars, final float glow,
			final CallbackInfo ci) {
		// The pose is pushed even when autumn is inactive, so the pop on return always has a
		// matching push.
		pose.pushPose();
		if (autumn()) pose.rotateDegrees(Axis.XP, AutumnRules.SUN_TILT_DEGREES);
	}

	/**
	 * This pops the pose pushed in tilt, and the two must stay paired.
	 */
	@Inject(method = "renderSunMoonAndStars", at = @At("RETURN"))
	private void untilt(final RenderPass renderer, final PoseStack pose, final float value, final float moon,
			final float rotation, final MoonPhase phase, final float stars, final float glow,
			final CallbackInfo ci) {
		pose.popPose();
	}
}
