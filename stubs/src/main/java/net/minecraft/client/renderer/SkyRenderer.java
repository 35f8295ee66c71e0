// Stand-in for Minecraft's sky renderer (net.minecraft.client.renderer.SkyRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.world.level.MoonPhase;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class SkyRenderer {
	private float sunTilt;

	public void extractRenderState(ClientLevel level, float partialTick, Camera camera, SkyRenderState state) {
		// Maps day time linearly onto the sun angle; Minecraft's time-of-day curve adds a cosine
		// term, so its angle is not linear in time.
		float timeOfDay = (Math.floorMod(level.getDayTime() - 6000L, 24000L) + partialTick) / 24000.0F;
		state.sunAngle = timeOfDay * (float) (Math.PI * 2.0);
		state.moonAngle = state.sunAngle + (float) Math.PI;
		state.starAngle = state.sunAngle;
		state.moonPhase = level.getMoonPhase();
		float height = (float) Math.cos(state.sunAngle);
		float daylight = Math.clamp(height * 2.0F + 0.5F, 0.0F, 1.0F);
		float rain = level.getRainLevel(partialTick);
		state.rainBrightness = 1.0F - rain;
		state.starBrightness = Math.clamp(1.0F - (height * 2.0F + 0.25F), 0.0F, 1.0F) * 0.5F * state.rainBrightness;
		// Uses one fixed sky blue everywhere; Minecraft takes the sky color from the biome around
		// the camera.
		state.skyColor = new Vector3f(0x78 / 255.0F, 0xA7 / 255.0F, 1.0F).mul(daylight).lerp(new Vector3f(0.6F).mul(daylight), rain * 0.75F);
		float glow = Math.max(0.0F, 1.0F - Math.abs(height) / 0.4F);
		state.sunriseAndSunsetColor = new Vector4f(1.0F, 0.4F + 0.4F * (1.0F - glow), 0.2F, glow * glow * state.rainBrightness);
	}

	public void render(SkyRenderState state, RenderPass pass, PoseStack pose) {
		pass.draw(0, 4, 1, 0);
		if (state.sunriseAndSunsetColor.w() > 0.0F) {
			pass.draw(0, 18, 1, 0);
		}
		renderSunMoonAndStars(pass, pose, state.sunAngle, state.moonAngle, state.starAngle, state.moonPhase,
				state.starBrightness, state.rainBrightness);
	}

	private void renderSunMoonAndStars(RenderPass pass, PoseStack pose, float sunAngle, float moonAngle,
			float starAngle, MoonPhase moonPhase, float starBrightness, float rainBrightness) {
		pose.pushPose();
		pose.rotateDegrees(Axis.YP, -90.0F);
		Vector3f sunDirection = pose.last().pose().transformDirection(1.0F, 0.0F, 0.0F, new Vector3f());
		sunTilt = (float) Math.toDegrees(Math.asin(Math.clamp(Math.abs(sunDirection.y), 0.0F, 1.0F)));
		if (rainBrightness > 0.0F) {
			drawRotated(pass, pose, sunAngle, 0, 4);
			drawRotated(pass, pose, moonAngle, moonPhase.ordinal() * 4, 4);
		}
		if (starBrightness > 0.0F) {
			drawRotated(pass, pose, starAngle, 0, 1500 * 4);
		}
		pose.popPose();
	}

	private static void drawRotated(RenderPass pass, PoseStack pose, float angle, int firstVertex, int vertexCount) {
		pose.pushPose();
		pose.rotateDegrees(Axis.XP, (float) Math.toDegrees(angle));
		pass.draw(firstVertex, vertexCount, 1, 0);
		pose.popPose();
	}

	public float sunTilt() {
		return sunTilt;
	}
}
