// Stand-in for Minecraft's baked block quad (net.minecraft.client.resources.model.geometry.BakedQuad).
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
		long packedUV0, long packedUV1, long packedUV2, long packedUV3, Direction direction, MaterialInfo materialInfo) {
	public static long packUV(float u, float v) {
		return ((long) Float.floatToRawIntBits(u) << 32) | (Float.floatToRawIntBits(v) & 0xFFFFFFFFL);
	}

	public static float unpackU(long packed) {
		return Float.intBitsToFloat((int) (packed >>> 32));
	}

	public static float unpackV(long packed) {
		return Float.intBitsToFloat((int) packed);
	}

	public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex) {
	}
}
