// Stand-in for Minecraft's world renderer (net.minecraft.client.renderer.LevelRenderer): sky, clouds, weather and particles of one frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;

public class LevelRenderer {
	private static final float CLOUD_HEIGHT = 192.33F;

	private final Minecraft minecraft;
	private final GpuTextureView depth = new GpuTextureView("main depth", 854, 480);
	private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
	public final SkyRenderer skyRenderer = new SkyRenderer();
	public final CloudRenderer cloudRenderer = new CloudRenderer();
	public final WeatherEffectRenderer weatherEffectRenderer = new WeatherEffectRenderer();
	public final SkyRenderState skyState = new SkyRenderState();
	public final WeatherRenderState weatherState = new WeatherRenderState();
	public final QuadParticleRenderState particleState = new QuadParticleRenderState();
	public final BufferBuilder rainBuffer = new BufferBuilder();
	public final BufferBuilder snowBuffer = new BufferBuilder();
	public final BufferBuilder particleBuffer = new BufferBuilder();
	public int rebuiltBlocks;
	public RenderPass skyPass = new RenderPass("sky");
	public RenderPass cloudPass = new RenderPass("clouds");

	public LevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
		cloudRenderer.apply(CloudRenderer.loadTexture(CloudRenderer.CLOUDS_LOCATION), null, null);
	}

	public void blockChanged(BlockPos pos) {
		changedBlocks.add(pos.immutable());
	}

	public Set<BlockPos> changedBlocks() {
		return changedBlocks;
	}

	public void renderLevel(Camera camera, float partialTick) {
		ClientLevel level = minecraft.level;
		if (level == null) {
			return;
		}
		skyPass = new RenderPass("sky");
		skyRenderer.extractRenderState(level, partialTick, camera, skyState);
		skyRenderer.render(skyState, skyPass, new PoseStack());

		cloudPass = new RenderPass("clouds");
		CloudRenderer.beginFrame();
		CloudStatus clouds = minecraft.options.getCloudsType();
		float daylight = Math.clamp((float) Math.cos(skyState.sunAngle) * 2.0F + 0.5F, 0.0F, 1.0F) * 0.85F + 0.15F;
		int cloudColor = ARGB.colorFromFloat(0.8F, daylight, daylight, daylight);
		cloudRenderer.prepare(cloudColor, clouds, CLOUD_HEIGHT, minecraft.options.cloudRange().get(), camera.position(),
				level.getGameTime(), partialTick);
		cloudRenderer.render(clouds, cloudPass);
		cloudRenderer.renderOit(clouds, OitStage.ACCUMULATE, depth, new OitRenderPassProvider.Parameters(cloudPass));
		cloudRenderer.endFrame();

		rainBuffer.clear();
		snowBuffer.clear();
		weatherEffectRenderer.extractRenderState(level, partialTick, camera.position(), weatherState);
		weatherEffectRenderer.render(weatherState, camera.position(), partialTick, rainBuffer, snowBuffer);

		particleState.clear();
		particleBuffer.clear();
		minecraft.particleEngine.extract(particleState, camera, partialTick);
		particleState.render(particleBuffer);
		rebuiltBlocks = changedBlocks.size();
		changedBlocks.clear();
	}
}
