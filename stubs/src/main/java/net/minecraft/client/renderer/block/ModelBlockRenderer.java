// Stand-in for Minecraft's block model renderer (net.minecraft.client.renderer.block.ModelBlockRenderer): emits a block's quads.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class ModelBlockRenderer {
	public int quadsDrawn;
	public int quadsReplaced;

	// The six faces of a full unit cube, each with the whole sprite.
	public static List<BakedQuad> cube(TextureAtlasSprite sprite, int tintIndex) {
		float[][][] corners = {
			{{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
			{{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
			{{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
			{{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
			{{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
			{{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}
		};
		Direction[] directions = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
		BakedQuad.MaterialInfo material = new BakedQuad.MaterialInfo(sprite, tintIndex);
		List<BakedQuad> quads = new ArrayList<>(6);
		for (int face = 0; face < 6; face++) {
			float[][] c = corners[face];
			quads.add(new BakedQuad(
				new Vector3f(c[0][0], c[0][1], c[0][2]),
				new Vector3f(c[1][0], c[1][1], c[1][2]),
				new Vector3f(c[2][0], c[2][1], c[2][2]),
				new Vector3f(c[3][0], c[3][1], c[3][2]),
				BakedQuad.packUV(sprite.getU0(), sprite.getV0()),
				BakedQuad.packUV(sprite.getU0(), sprite.getV1()),
				BakedQuad.packUV(sprite.getU1(), sprite.getV1()),
				BakedQuad.packUV(sprite.getU1(), sprite.getV0()),
				directions[face],
				material
			));
		}
		return quads;
	}

	// Emits the block's quads at its position into the consumer, tinted by the block's registered tint sources.
	public void tesselateBlock(BlockState state, BlockPos pos, List<BakedQuad> quads, PoseStack poseStack,
							   VertexConsumer consumer, int light) {
		poseStack.pushPose();
		poseStack.translate((float) pos.getX(), (float) pos.getY(), (float) pos.getZ());
		PoseStack.Pose pose = poseStack.last();
		List<BlockTintSource> tints = BlockColorRegistry.get(state.getBlock());
		for (BakedQuad quad : quads) {
			int tintIndex = quad.materialInfo() == null ? -1 : quad.materialInfo().tintIndex();
			int color = tintIndex >= 0 && tintIndex < tints.size() ? tints.get(tintIndex).color(state, pos) : -1;
			BakedQuad drawn = this.putQuad(pose, consumer, quad, pos, color, light);
			quadsDrawn++;
			if (drawn != quad) {
				quadsReplaced++;
			}
		}
		poseStack.popPose();
	}

	// Returns the quad whose corners it emitted.
	private BakedQuad putQuad(PoseStack.Pose pose, VertexConsumer consumer, BakedQuad quad, BlockPos pos, int color, int light) {
		for (int corner = 0; corner < 4; corner++) {
			long uv = quad.packedUV(corner);
			consumer.addVertex(pose, quad.position(corner).x(), quad.position(corner).y(), quad.position(corner).z())
				.setUv(BakedQuad.unpackU(uv), BakedQuad.unpackV(uv))
				.setColor(color)
				.setLight(light);
		}
		return quad;
	}

	public void resetCounters() {
		quadsDrawn = 0;
		quadsReplaced = 0;
	}
}
