// Stand-in for Minecraft's cloud renderer (net.minecraft.client.renderer.CloudRenderer): a cell map, a counted mesh and draws.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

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

public class CloudRenderer implements AutoCloseable {
	public static final Identifier CLOUDS_LOCATION = Identifier.withDefaultNamespace("textures/environment/clouds.png");
	private static final float CELL_SIZE = 12.0F;
	private static final List<CloudRenderer> DRAWN = new ArrayList<>();

	public record TextureData(long[] cells, int width, int height) {
	}

	private TextureData texture;
	private boolean needsRebuild = true;
	private TextureData loaded;
	private CloudStatus builtStatus;
	private int builtX;
	private int builtZ;
	private int builtRadius;
	private int cells;
	private int vertices;
	private int color;
	private float height;
	private float thickness;
	private int frames;

	public static Optional<TextureData> loadTexture(Identifier location) {
		String path = "/assets/" + location.getNamespace() + "/" + location.getPath();
		try (InputStream in = CloudRenderer.class.getResourceAsStream(path)) {
			BufferedImage image = in == null ? null : ImageIO.read(in);
			if (image == null) {
				return Optional.empty();
			}
			int width = image.getWidth();
			int height = image.getHeight();
			long[] cells = new long[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int argb = image.getRGB(x, y);
					if ((argb >>> 24) >= 10) {
						cells[x + y * width] = (argb & 0xFFFFFFFFL) << 4;
					}
				}
			}
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int index = x + y * width;
					if (cells[index] == 0L) {
						continue;
					}
					int open = (cells[x + Math.floorMod(y - 1, height) * width] == 0L ? 8 : 0)
							| (cells[Math.floorMod(x + 1, width) + y * width] == 0L ? 4 : 0)
							| (cells[x + Math.floorMod(y + 1, height) * width] == 0L ? 2 : 0)
							| (cells[Math.floorMod(x - 1, width) + y * width] == 0L ? 1 : 0);
					cells[index] |= open;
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
		return List.copyOf(DRAWN);
	}

	public void apply(Optional<TextureData> data, ResourceManager resources, ProfilerFiller profiler) {
		loaded = data.orElse(null);
		texture = loaded;
		needsRebuild = true;
	}

	public void prepare(int color, CloudStatus status, float height, int range, Vec3 camera, long gameTime,
			float partialTick) {
		float thickness = 4.0F;
		this.color = color;
		this.height = height;
		this.thickness = thickness;
		if (texture == null || status == CloudStatus.OFF) {
			cells = 0;
			vertices = 0;
			needsRebuild = true;
			return;
		}
		double drift = (gameTime + partialTick) * 0.03;
		int cellX = (int) Math.floor((camera.x + drift) / CELL_SIZE);
		int cellZ = (int) Math.floor(camera.z / CELL_SIZE);
		int radius = (int) Math.ceil(range / CELL_SIZE);
		if (!needsRebuild && status == builtStatus && cellX == builtX && cellZ == builtZ && radius == builtRadius) {
			return;
		}
		cells = 0;
		vertices = 0;
		for (int dz = -radius; dz <= radius; dz++) {
			for (int dx = -radius; dx <= radius; dx++) {
				if (dx * dx + dz * dz > radius * radius) {
					continue;
				}
				long cell = texture.cells()[Math.floorMod(cellX + dx, texture.width())
						+ Math.floorMod(cellZ + dz, texture.height()) * texture.width()];
				if (cell == 0L) {
					continue;
				}
				cells++;
				vertices += status == CloudStatus.FAST ? 4 : 8 + 4 * Long.bitCount(cell & 0xFL);
			}
		}
		builtStatus = status;
		builtX = cellX;
		builtZ = cellZ;
		builtRadius = radius;
		needsRebuild = false;
	}

	public void render(CloudStatus status, RenderPass pass) {
		if (status == CloudStatus.OFF || cells == 0) {
			return;
		}
		pass.draw(0, vertices, 1, 0);
		DRAWN.add(this);
	}

	public void renderOit(CloudStatus status, OitStage stage, GpuTextureView depth,
			OitRenderPassProvider.Parameters params) {
		if (status == CloudStatus.OFF || cells == 0) {
			return;
		}
		RenderPass pass = params.pass();
		pass.bindTexture("DepthSampler", depth);
		pass.draw(0, 3, 1, 0);
		if (stage == OitStage.ACCUMULATE) {
			pass.drawIndexed(0, 0, vertices / 4 * 6, 1);
		}
	}

	public void endFrame() {
		frames++;
	}

	@Override
	public void close() {
		texture = null;
		loaded = null;
		cells = 0;
		vertices = 0;
		needsRebuild = true;
	}

	public int carvedCells() {
		if (loaded == null || texture == null || texture.cells().length != loaded.cells().length) {
			return 0;
		}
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

	public int vertexCount() {
		return vertices;
	}

	public int color() {
		return color;
	}

	public float height() {
		return height;
	}

	public float thickness() {
		return thickness;
	}

	public int frames() {
		return frames;
	}
}
