// Stand-in for Minecraft's extracted quad particles (net.minecraft.client.renderer.state.level.QuadParticleRenderState).
package net.minecraft.client.renderer.state.level;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.particle.SingleQuadParticle;

public class QuadParticleRenderState {
	private final Map<SingleQuadParticle.Layer, List<Consumer<VertexConsumer>>> layers = new LinkedHashMap<>();

	public void add(SingleQuadParticle.Layer layer, float x, float y, float z, float rotation, float depthOffset,
			float variant, float particleShape, float quadSize, float u0, float u1, float v0, float v1,
			int color, int lightCoords) {
		layers.computeIfAbsent(layer, key -> new ArrayList<>()).add(consumer -> renderRotatedQuad(consumer, x, y, z, rotation,
				depthOffset, variant, particleShape, quadSize, u0, u1, v0, v1, color, lightCoords));
	}

	public int quadCount() {
		return layers.values().stream().mapToInt(List::size).sum();
	}

	public void clear() {
		layers.clear();
	}

	public void render(VertexConsumer consumer) {
		layers.values().forEach(quads -> quads.forEach(quad -> quad.accept(consumer)));
	}

	/**
	 * Lays the quad in the world XY plane, shifted only by the depth offset, whereas the game
	 * turns each particle quad by the camera rotation so it faces the viewer.
	 */
	protected void renderRotatedQuad(VertexConsumer consumer, float x, float y, float z, float rotation,
			float depthOffset, float variant, float particleShape, float quadSize, float u0, float u1,
			float v0, float v1, int color, int lightCoords) {
		float cos = (float) Math.cos(rotation);
		float sin = (float) Math.sin(rotation);
		float[][] corners = {{1.0F, -1.0F}, {1.0F, 1.0F}, {-1.0F, 1.0F}, {-1.0F, -1.0F}};
		for (int i = 0; i < 4; i++) {
			float cx = corners[i][0] * quadSize;
			float cy = corners[i][1] * quadSize;
			consumer.addVertex(x + cx * cos - cy * sin, y + cx * sin + cy * cos, z + depthOffset)
					.setUv(i < 2 ? u1 : u0, i == 0 || i == 3 ? v1 : v0)
					.setColor(color)
					.setLight(lightCoords);
		}
	}
}
