// Stand-in for Minecraft's block model renderer (net.minecraft.client.renderer.block.ModelBlockRenderer).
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
import org.joml.Vector3fc;

public class ModelBlockRenderer {
	public int quadsDrawn;
	public int quadsReplaced;

	private static final int[][] CORNERS = {{4, 0, 1, 5}, {2, 6, 7, 3}, {3, 1, 0, 2}, {6, 4, 5, 7}, {2, 0, 4, 6}, {7, 5, 1, 3}};

	public static List<BakedQuad> cube(TextureAtlasSprite sprite, int tintIndex) {
		List<BakedQuad> quads = new ArrayList<>();
		for (int face = 0; face < 6; face++) {
			int[] c = CORNERS[face];
			quads.add(new BakedQuad(corner(c[0]), corner(c[1]), corner(c[2]), corner(c[3]),
				BakedQuad.packUV(sprite.u0(), sprite.v0()), BakedQuad.packUV(sprite.u0(), sprite.v1()),
				BakedQuad.packUV(sprite.u1(), sprite.v1()), BakedQuad.packUV(sprite.u1(), sprite.v0()),
				Direction.values()[face], new BakedQuad.MaterialInfo(sprite, tintIndex)));
		}
		return quads;
	}

	private static Vector3f corner(int bits) {
		return new Vector3f(bits & 1, bits >> 1 & 1, bits >> 2 & 1);
	}

	/**
	 * Draws every quad with the one light value passed in and with no face culling or ambient
	 * occlusion, unlike the game's renderer, which culls and lights each face from the surrounding
	 * level.
	 */
	public void tesselateBlock(BlockState state, BlockPos pos, List<BakedQuad> quads, PoseStack poseStack,
			VertexConsumer consumer, int light) {
		poseStack.pushPose();
		poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
		List<BlockTintSource> tints = BlockColorRegistry.get(state.getBlock());
		for (BakedQuad quad : quads) {
			int tintIndex = quad.materialInfo().tintIndex();
			int color = tintIndex < tints.size() ? tints.get(tintIndex).color(state, pos) : -1;
			if (putQuad(poseStack.last(), consumer, quad, pos, color, light) != quad) {
				quadsReplaced++;
			}
			quadsDrawn++;
		}
		poseStack.popPose();
	}

	private BakedQuad putQuad(PoseStack.Pose pose, VertexConsumer consumer, BakedQuad quad, BlockPos pos, int color, int light) {
		vertex(pose, consumer, quad.position0(), quad.packedUV0(), color, light);
		vertex(pose, consumer, quad.position1(), quad.packedUV1(), color, light);
		vertex(pose, consumer, quad.position2(), quad.packedUV2(), color, light);
		vertex(pose, consumer, quad.position3(), quad.packedUV3(), color, light);
		return quad;
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, Vector3fc position, long uv, int color, int light) {
		consumer.addVertex(pose, position.x(), position.y(), position.z())
			.setUv(BakedQuad.unpackU(uv), BakedQuad.unpackV(uv))
			.setColor(color)
			.setLight(light);
	}
}
