// Stand-in for Minecraft's rain and snow renderer (net.minecraft.client.renderer.WeatherEffectRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class WeatherEffectRenderer {
	public record ColumnInstance(int x, int z, int bottomY, int topY, float uOffset, float vOffset, int lightCoords) {
	}

	/**
	 * Fixed at 10 in this stub, while the game picks the weather radius from the graphics
	 * settings.
	 */
	private static final int RADIUS = 10;

	public void extractRenderState(ClientLevel level, float partialTick, Vec3 camera, WeatherRenderState out) {
		out.rainColumns.clear();
		out.snowColumns.clear();
		out.radius = RADIUS;
		out.intensity = level.getRainLevel(partialTick);
		if (out.intensity <= 0.0F) {
			return;
		}
		int cx = (int) Math.floor(camera.x);
		int cy = (int) Math.floor(camera.y);
		int cz = (int) Math.floor(camera.z);
		float vOffset = -((level.getGameTime() & 131071L) + partialTick) / 32.0F % 32.0F;
		for (int z = cz - RADIUS; z <= cz + RADIUS; z++) {
			for (int x = cx - RADIUS; x <= cx + RADIUS; x++) {
				int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
				int bottom = Math.max(cy - RADIUS, surface);
				int top = Math.max(cy + RADIUS, surface);
				Biome.Precipitation precipitation = level.getPrecipitationAt(new BlockPos(x, bottom, z));
				if (bottom == top || precipitation == Biome.Precipitation.NONE) {
					continue;
				}
				int light = LightCoordsUtil.getLightCoords(level, new BlockPos(x, Math.max(surface, cy), z));
				// Every column here gets a zero u offset and the same v offset, whereas the game
				// gives each rain column its own phase and random fall speed, and each snow column
				// random offsets.
				ColumnInstance column = new ColumnInstance(x, z, bottom, top, 0.0F, vOffset, light);
				(precipitation == Biome.Precipitation.SNOW ? out.snowColumns : out.rainColumns).add(column);
			}
		}
	}

	void prepareInstances(VertexConsumer buffer, List<ColumnInstance> columns, Vec3 camera, float intensity,
			int distance, float partialTick) {
		for (ColumnInstance column : columns) {
			float x = (float) (column.x() + 0.5 - camera.x);
			float z = (float) (column.z() + 0.5 - camera.z);
			float length = (float) Math.sqrt(x * x + z * z);
			float nx = length < 0.001F ? 0.5F : -z / length * 0.5F;
			float nz = length < 0.001F ? 0.0F : x / length * 0.5F;
			int color = ARGB.white(intensity * Math.clamp(1.0F - length / distance, 0.0F, 1.0F));
			float y1 = (float) (column.topY() - camera.y);
			float y2 = (float) (column.bottomY() - camera.y);
			float u1 = column.uOffset();
			float v1 = column.bottomY() * 0.25F + column.vOffset();
			float v2 = column.topY() * 0.25F + column.vOffset();
			buffer.addVertex(x - nx, y1, z - nz).setUv(u1, v1).setColor(color).setLight(column.lightCoords());
			buffer.addVertex(x + nx, y1, z + nz).setUv(u1 + 1.0F, v1).setColor(color).setLight(column.lightCoords());
			buffer.addVertex(x + nx, y2, z + nz).setUv(u1 + 1.0F, v2).setColor(color).setLight(column.lightCoords());
			buffer.addVertex(x - nx, y2, z - nz).setUv(u1, v2).setColor(color).setLight(column.lightCoords());
		}
	}
}
