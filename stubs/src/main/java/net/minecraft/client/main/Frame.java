// Stand-in for Minecraft's game program: /frame draws one client frame through the client's renderers and prints what it drew.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

final class Frame {
	private static final int RANGE = 96;
	private static final BlockEntityRenderDispatcher BLOCK_ENTITIES = new BlockEntityRenderDispatcher();
	private static final ModelBlockRenderer BLOCKS = new ModelBlockRenderer();
	private static final EntityRenderDispatcher ENTITIES = new EntityRenderDispatcher();
	private Frame() {
	}

	private static String f(float v) {
		return String.format(Locale.ROOT, "%.3f", v);
	}

	static void draw(Host host) {
		Minecraft mc = host.client;
		host.syncClient();
		GuiGraphicsExtractor gui = mc.gameRenderer.render(1.0F);
		LevelRenderer r = mc.levelRenderer;
		host.print("Frame at game time " + mc.level.getGameTime() + " in " + mc.level.dimension().identifier()
				+ ", camera " + mc.gameRenderer.mainCamera().position());
		StringBuilder hud = new StringBuilder("HUD: " + gui.fills().size() + " fills");
		for (GuiGraphicsExtractor.Fill fill : gui.fills()) {
			hud.append(String.format(Locale.ROOT, " [%d,%d..%d,%d #%08X]", fill.x1(), fill.y1(), fill.x2(), fill.y2(), fill.color()));
		}
		hud.append("; ").append(gui.blits().size()).append(" blits");
		for (GuiGraphicsExtractor.Blit blit : gui.blits()) {
			hud.append(" ").append(blit.texture());
		}
		host.print(hud.toString());
		var sky = r.skyState;
		host.print("Sky: colour " + f(sky.skyColor.x()) + " " + f(sky.skyColor.y()) + " " + f(sky.skyColor.z())
				+ ", sunrise glow " + f(sky.sunriseAndSunsetColor.x()) + " " + f(sky.sunriseAndSunsetColor.y()) + " "
				+ f(sky.sunriseAndSunsetColor.z()) + " a " + f(sky.sunriseAndSunsetColor.w()) + ", sun angle " + f(sky.sunAngle)
				+ ", sun tilt " + f(r.skyRenderer.sunTilt()) + ", sky draws " + r.skyPass.drawCount());
		List<CloudRenderer> drawn = CloudRenderer.drawnThisFrame();
		host.print("Clouds: " + r.cloudRenderer.cellCount() + " cells, " + r.cloudRenderer.carvedCells() + " carved, "
				+ drawn.stream().filter(c -> c != r.cloudRenderer).count() + " storm layers drawn, " + r.cloudPass.drawCount() + " draws, "
				+ r.cloudPass.vertexCount() + " vertices");
		var weather = r.weatherState;
		host.print("Weather: " + weather.rainColumns.size() + " rain columns (" + r.rainBuffer.vertexCount() + " vertices), "
				+ weather.snowColumns.size() + " snow columns (" + r.snowBuffer.vertexCount() + " vertices), intensity "
				+ f(weather.intensity) + ", rain level at camera " + f(mc.level.getRainLevel(1.0F)));
		Map<String, Integer> particles = new TreeMap<>();
		for (Map.Entry<Identifier, List<Particle>> e : mc.particleEngine.byType().entrySet()) {
			particles.put(e.getKey().toString(), e.getValue().size());
		}
		host.print("Particles: " + mc.particleEngine.count() + " " + particles + ", " + r.particleState.quadCount() + " quads, "
				+ r.particleBuffer.vertexCount() + " vertices");
		world(host, mc);
	}

	private static String at(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}

	private static boolean near(Vec3 camera, BlockPos pos) {
		return Math.abs(pos.getX() + 0.5 - camera.x) <= RANGE && Math.abs(pos.getZ() + 0.5 - camera.z) <= RANGE;
	}

	// Block entities, placed blocks and entities around the camera, through the client's dispatchers.
	private static void world(Host host, Minecraft mc) {
		Vec3 cam = mc.gameRenderer.mainCamera().position();
		CameraRenderState camera = CameraRenderState.of(mc.gameRenderer.mainCamera());
		SubmitNodeCollector collector = new SubmitNodeCollector();
		for (BlockEntity be : mc.level.store().blockEntities.values()) {
			if (near(cam, be.getBlockPos())) {
				BlockEntityRenderState state = new BlockEntityRenderState();
				state.blockPos = be.getBlockPos();
				state.blockState = be.getBlockState();
				state.lightCoords = LightCoordsUtil.getLightCoords(mc.level, be.getBlockPos());
				BLOCK_ENTITIES.submit(state, new PoseStack(), collector, camera);
			}
		}
		StringBuilder line = new StringBuilder("Block entities: " + collector.blockEntities().size() + " drawn");
		for (SubmitNodeCollector.BlockEntityNode node : collector.blockEntities()) {
			Vector3f t = node.transform().getTranslation(new Vector3f());
			Vector3f sc = node.transform().getScale(new Vector3f());
			line.append(String.format(Locale.ROOT, " [%s at %s: move %.2f %.2f %.2f scale %.2f %.2f %.2f]",
					BuiltInRegistries.BLOCK.getKey(node.state().blockState.getBlock()), at(node.state().blockPos),
					t.x, t.y, t.z, sc.x, sc.y, sc.z));
		}
		host.print(line.toString());
		BLOCKS.resetCounters();
		BufferBuilder buffer = new BufferBuilder();
		int blocks = 0;
		for (Map.Entry<Long, BlockState> e : new ArrayList<>(mc.level.store().blocks.entrySet())) {
			BlockPos pos = BlockPos.of(e.getKey());
			BlockState state = e.getValue();
			if (!state.isAir() && state.getRenderShape() == RenderShape.MODEL && near(cam, pos)) {
				Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
				TextureAtlasSprite sprite = new TextureAtlasSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()), 0.0F, 1.0F, 0.0F, 1.0F);
				PoseStack pose = new PoseStack();
				pose.translate(-cam.x, -cam.y, -cam.z);
				BLOCKS.tesselateBlock(state, pos, ModelBlockRenderer.cube(sprite, 0), pose, buffer,
						LightCoordsUtil.getLightCoords(mc.level, pos));
				blocks++;
			}
		}
		host.print("Block quads: " + blocks + " placed blocks, " + BLOCKS.quadsDrawn + " quads drawn (" + buffer.vertexCount()
				+ " vertices), " + BLOCKS.quadsReplaced + " projected into pumpkin interiors");
		Map<String, String> drawn = new TreeMap<>();
		Map<String, Integer> counts = new TreeMap<>();
		int total = 0;
		int unseen = 0;
		for (Entity entity : mc.level.getAllEntities()) {
			if (entity == host.player || !near(cam, entity.blockPosition())) {
				continue;
			}
			EntityRenderDispatcher.Drawn d = ENTITIES.render(entity, cam.x, cam.y, cam.z, 1.0F,
					LightCoordsUtil.getLightCoords(mc.level, entity.blockPosition()), new PoseStack(), buffer);
			if (d != null) {
				String type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
				counts.merge(type, 1, Integer::sum);
				drawn.put(type, "texture " + d.texture() + ", " + d.parts() + " model parts, " + d.cubes() + " cubes");
				total++;
			} else {
				unseen++;
			}
		}
		line = new StringBuilder("Entities: " + total + " drawn, " + unseen + " without a renderer");
		for (Map.Entry<String, String> e : drawn.entrySet()) {
			line.append(" [").append(counts.get(e.getKey())).append(" ").append(e.getKey()).append(": ").append(e.getValue()).append("]");
		}
		host.print(line.toString());
	}
}
