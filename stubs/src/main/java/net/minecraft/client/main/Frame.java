// Stand-in for Minecraft's game program: /frame draws one client frame through the client's renderers and prints what it drew.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.CloudRenderer;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

final class Frame {
	private static final EntityRenderDispatcher ENTITIES = new EntityRenderDispatcher();

	/**
	 * Counts a position as near when its block centre lies within 96 blocks of the camera on both
	 * X and Z, whatever its height, unlike Minecraft, which limits drawing by the render distance
	 * in chunks and by the view frustum.
	 */
	private static boolean near(Vec3 camera, BlockPos pos) {
		return Math.abs(pos.getX() + 0.5 - camera.x) <= 96 && Math.abs(pos.getZ() + 0.5 - camera.z) <= 96;
	}

	static void draw(Host host) {
		var mc = host.client;
		host.syncClient();
		mc.runAllTasks();
		var gui = mc.gameRenderer.render(1.0F);
		var r = mc.levelRenderer;
		var cam = mc.gameRenderer.mainCamera().position();
		host.print("Frame at game time " + mc.level.getGameTime() + " in " + mc.level.dimension().identifier()
				+ ", camera (" + cam.x + ", " + cam.y + ", " + cam.z + ")");
		host.print("HUD: " + gui.fills().size() + " fills" + gui.fills().stream()
				.map(f -> Host.format(" [%d,%d..%d,%d #%08X]", f.x1(), f.y1(), f.x2(), f.y2(), f.color())).collect(Collectors.joining())
				+ "; " + gui.blits().size() + " blits" + gui.blits().stream().map(b -> " " + b.texture()).collect(Collectors.joining()));
		var sky = r.skyState;
		var glow = sky.sunriseAndSunsetColor;
		host.print(Host.format("Sky: colour %.3f %.3f %.3f, sunrise glow %.3f %.3f %.3f a %.3f, sun angle %.3f, sun tilt %.3f, sky draws %d",
				sky.skyColor.x(), sky.skyColor.y(), sky.skyColor.z(), glow.x(), glow.y(), glow.z(), glow.w(), sky.sunAngle,
				r.skyRenderer.sunTilt(), r.skyPass.drawCount()));
		host.print("Clouds: " + r.cloudRenderer.cellCount() + " cells, " + r.cloudRenderer.carvedCells() + " carved, "
				+ CloudRenderer.drawnThisFrame().stream().filter(c -> c != r.cloudRenderer).count() + " storm layers drawn, "
				+ r.cloudPass.drawCount() + " draws, " + r.cloudPass.vertexCount() + " vertices");
		var weather = r.weatherState;
		host.print(Host.format("Weather: %d rain columns (%d vertices), %d snow columns (%d vertices), intensity %.3f, rain level at camera %.3f, %d splashes last tick",
				weather.rainColumns.size(), r.rainBuffer.vertexCount(), weather.snowColumns.size(), r.snowBuffer.vertexCount(),
				weather.intensity, mc.level.getRainLevel(1.0F), mc.level.splashes.size()));
		Map<String, Integer> particles = new TreeMap<>();
		mc.particleEngine.byType().forEach((type, list) -> particles.put(type.toString(), list.size()));
		host.print("Particles: " + mc.particleEngine.count() + " " + particles + ", " + r.particleState.quadCount() + " quads, "
				+ r.particleBuffer.vertexCount() + " vertices" + Host.format(", %.3f high", r.particleBuffer.height()));
		var camera = new CameraRenderState();
		var collector = new SubmitNodeCollector();
		for (var be : mc.level.store().blockEntities.values()) {
			if (near(cam, be.getBlockPos())) {
				var state = new BlockEntityRenderState();
				state.blockPos = be.getBlockPos();
				state.blockState = be.getBlockState();
				state.lightCoords = LightCoordsUtil.getLightCoords(mc.level, be.getBlockPos());
				var pose = new PoseStack();
				pose.translate(state.blockPos.getX() - cam.x, state.blockPos.getY() - cam.y, state.blockPos.getZ() - cam.z);
				new BlockEntityRenderDispatcher().submit(state, pose, collector, camera);
			}
		}
		host.print("Block entities: " + collector.blockEntities().size() + " drawn" + collector.blockEntities().stream().map(node -> {
			var pos = node.state().blockPos;
			var t = node.transform().getTranslation(new Vector3f()).sub((float) (pos.getX() - cam.x), (float) (pos.getY() - cam.y), (float) (pos.getZ() - cam.z));
			var s = node.transform().getScale(new Vector3f());
			return Host.format(" [%s at %d %d %d: move %.2f %.2f %.2f scale %.2f %.2f %.2f]",
					BuiltInRegistries.BLOCK.getKey(node.state().blockState.getBlock()), pos.getX(), pos.getY(), pos.getZ(), t.x, t.y, t.z, s.x, s.y, s.z);
		}).collect(Collectors.joining()));
		var renderer = new ModelBlockRenderer();
		var buffer = new BufferBuilder();
		int blocks = 0;
		for (var e : new ArrayList<>(mc.level.store().blocks.entrySet())) {
			var pos = BlockPos.of(e.getKey());
			var state = e.getValue();
			if (!state.isAir() && state.getRenderShape() == RenderShape.MODEL && near(cam, pos)) {
				var id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
				var texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
				var pose = new PoseStack();
				pose.translate(-cam.x, -cam.y, -cam.z);
				// Every model-shaped block is drawn as a plain cube with one sprite named block/
				// plus the block's id path, covering UV 0 to 1, unlike Minecraft, which takes each
				// block's shape and textures from its baked model.
				renderer.tesselateBlock(state, pos, ModelBlockRenderer.cube(new TextureAtlasSprite(texture, 0.0F, 1.0F, 0.0F, 1.0F), 0), pose,
						buffer, LightCoordsUtil.getLightCoords(mc.level, pos));
				blocks++;
			}
		}
		host.print("Block quads: " + blocks + " placed blocks, " + renderer.quadsDrawn + " quads drawn (" + buffer.vertexCount()
				+ " vertices), " + renderer.quadsReplaced + " projected into pumpkin interiors, " + mc.level.redraws + " redraws requested");
		Map<String, String> drawn = new TreeMap<>();
		Map<String, Integer> counts = new TreeMap<>();
		int unseen = 0;
		for (var entity : mc.level.getAllEntities()) {
			if (entity != host.player && near(cam, entity.blockPosition())) {
				var drawnBuffer = new BufferBuilder();
				var d = ENTITIES.render(entity, cam.x, cam.y, cam.z, 1.0F,
						LightCoordsUtil.getLightCoords(mc.level, entity.blockPosition()), new PoseStack(), drawnBuffer);
				if (d == null) {
					unseen++;
				} else {
					var type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
					counts.merge(type, 1, Integer::sum);
					drawn.put(type, "texture " + d.texture() + ", " + d.parts() + " model parts, " + d.cubes() + " cubes, "
							+ Host.format("%.3f high", drawnBuffer.height()));
				}
			}
		}
		host.print("Entities: " + counts.values().stream().mapToInt(Integer::intValue).sum() + " drawn, " + unseen + " without a renderer"
				+ drawn.entrySet().stream().map(e -> " [" + counts.get(e.getKey()) + " " + e.getKey() + ": " + e.getValue() + "]")
						.collect(Collectors.joining()));
	}
}
