// Stand-in for Minecraft's cloud renderer (net.minecraft.client.renderer.CloudRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;

public class CloudRenderer {
	public static final Identifier CLOUDS_LOCATION = Identifier.withDefaultNamespace("textures/environment/clouds.png");
	private static final float CELL_SIZE = 12.0F;
	private static final List<CloudRenderer> DRAWN = new ArrayList<>();

	public record TextureData(long[] cells, int width, int height) {
	}

	private TextureData texture;
	private boolean needsRebuild = true;
	private TextureData loaded;
	private List<Integer> built;
	private int cells;
	private int vertices;
	private float thickness;

	public static Optional<TextureData> loadTexture(Identifier location) {
		try (InputStream in = CloudRenderer.class.getResourceAsStream("/assets/" + location.getNamespace() + "/" + location.getPath())) {
			BufferedImage image = ImageIO.read(in);
			int width = image.getWidth();
			int height = image.getHeight();
			long[] cells = new long[width * height];
			for (int i = 0; i < cells.length; i++) {
				int argb = image.getRGB(i % width, i / width);
				if (argb >>> 24 >= 10) {
					cells[i] = (argb & 0xFFFFFFFFL) << 4;
				}
			}
			for (int i = 0; i < cells.length; i++) {
				int x = i % width;
				int y = i / width;
				if (cells[i] != 0L) {
					cells[i] |= (cells[x + Math.floorMod(y - 1, height) * width] == 0L ? 8 : 0)
							| (cells[Math.floorMod(x + 1, width) + y * width] == 0L ? 4 : 0)
							| (cells[x + Math.floorMod(y + 1, height) * width] == 0L ? 2 : 0)
							| (cells[Math.floorMod(x - 1, width) + y * width] == 0L ? 1 : 0);
				}
			}
			return Optional.of(new TextureData(cells, width, height));
		} catch (IOException e) {
			return Optional.empty();
		}
	}

	public static void beginFrame() {
		DRAWN.clear();
	}

	public static List<CloudRenderer> drawnThisFrame() {
		return DRAWN;
	}

	public void apply(Optional<TextureData> data, ResourceManager resources, ProfilerFiller profiler) {
		loaded = data.orElse(null);
		texture = loaded;
		needsRebuild = true;
	}

	/**
	 * Only counts the cells in range and the vertices they would need, ignoring color, status and
	 * height, and builds no mesh; Minecraft's cloud renderer writes real geometry and uses the
	 * status to choose flat or thick cells.
	 */
	public void prepare(int color, CloudStatus status, float height, int range, Vec3 camera, long gameTime, float partialTick) {
		thickness = 4.0F;
		if (texture == null) {
			cells = 0;
			vertices = 0;
			return;
		}
		int cellX = (int) Math.floor((camera.x + (gameTime + partialTick) * 0.03) / CELL_SIZE);
		int cellZ = (int) Math.floor((camera.z + 3.96) / CELL_SIZE);
		int radius = (int) Math.ceil(range / CELL_SIZE);
		if (!needsRebuild && List.of(cellX, cellZ, radius).equals(built)) {
			return;
		}
		cells = 0;
		vertices = 0;
		for (int dz = -radius; dz <= radius; dz++) {
			for (int dx = -radius; dx <= radius; dx++) {
				long cell = texture.cells()[Math.floorMod(cellX + dx, texture.width()) + Math.floorMod(cellZ + dz, texture.height()) * texture.width()];
				if (dx * dx + dz * dz <= radius * radius && cell != 0L) {
					cells++;
					vertices += 8 + 4 * Long.bitCount(cell & 0xFL);
				}
			}
		}
		built = List.of(cellX, cellZ, radius);
		needsRebuild = false;
	}

	public void render(CloudStatus status, RenderPass pass) {
		if (cells > 0) {
			pass.draw(0, vertices, 1, 0);
			// DRAWN is this stub's own record of drawn renderers; Minecraft's cloud renderer keeps
			// no such list.
			DRAWN.add(this);
		}
	}

	public void renderOit(CloudStatus status, OitStage stage, GpuTextureView depth, OitRenderPassProvider.Parameters params) {
		if (cells > 0) {
			params.pass().draw(0, 3, 1, 0);
			params.pass().drawIndexed(0, 0, vertices / 4 * 6, 1);
		}
	}

	public void endFrame() {
	}

	public void close() {
		texture = null;
		loaded = null;
	}

	public int carvedCells() {
		int carved = 0;
		for (int i = 0; i < loaded.cells().length; i++) {
			if (loaded.cells()[i] != 0L && texture.cells()[i] == 0L) {
				carved++;
			}
		}
		return carved;
	}

	public int cellCount() {
		return cells;
	}
}
