// Stand-in for Minecraft's world renderer (net.minecraft.client.renderer.LevelRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.util.ARGB;

public class LevelRenderer {
	private final Minecraft minecraft;
	public final SkyRenderer skyRenderer = new SkyRenderer();
	public final CloudRenderer cloudRenderer = new CloudRenderer();
	public final WeatherEffectRenderer weatherEffectRenderer = new WeatherEffectRenderer();
	public final SkyRenderState skyState = new SkyRenderState();
	public final WeatherRenderState weatherState = new WeatherRenderState();
	public final QuadParticleRenderState particleState = new QuadParticleRenderState();
	public final BufferBuilder rainBuffer = new BufferBuilder();
	public final BufferBuilder snowBuffer = new BufferBuilder();
	public final BufferBuilder particleBuffer = new BufferBuilder();
	public RenderPass skyPass;
	public RenderPass cloudPass;

	public LevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
		// Loads the cloud texture once, here, with no resource manager or profiler; Minecraft's
		// renderer gets it through resource reloading.
		cloudRenderer.apply(CloudRenderer.loadTexture(CloudRenderer.CLOUDS_LOCATION), null, null);
	}

	public void renderLevel(Camera camera, float partialTick) {
		ClientLevel level = minecraft.level;
		skyPass = new RenderPass();
		skyRenderer.extractRenderState(level, partialTick, camera, skyState);
		skyRenderer.render(skyState, skyPass, new PoseStack());
		cloudPass = new RenderPass();
		CloudRenderer.beginFrame();
		CloudStatus clouds = minecraft.options.getCloudsType();
		float daylight = Math.clamp((float) Math.cos(skyState.sunAngle) * 2.0F + 0.5F, 0.0F, 1.0F) * 0.85F + 0.15F;
		// Cloud height is fixed at 192.33 for every dimension; Minecraft takes it from the level's
		// dimension.
		cloudRenderer.prepare(ARGB.colorFromFloat(0.8F, daylight, daylight, daylight), clouds, 192.33F,
				minecraft.options.cloudRange().get(), camera.position(), level.getGameTime(), partialTick);
		cloudRenderer.render(clouds, cloudPass);
		cloudRenderer.renderOit(clouds, OitStage.ACCUMULATE, new GpuTextureView("main depth"), new OitRenderPassProvider.Parameters(cloudPass));
		cloudRenderer.endFrame();
		rainBuffer.clear();
		snowBuffer.clear();
		weatherEffectRenderer.extractRenderState(level, partialTick, camera.position(), weatherState);
		weatherEffectRenderer.prepareInstances(rainBuffer, weatherState.rainColumns, camera.position(), weatherState.intensity,
				weatherState.radius, partialTick);
		weatherEffectRenderer.prepareInstances(snowBuffer, weatherState.snowColumns, camera.position(), weatherState.intensity,
				weatherState.radius, partialTick);
		particleState.clear();
		particleBuffer.clear();
		minecraft.particleEngine.extract(particleState, camera, partialTick);
		particleState.render(particleBuffer);
	}
}
