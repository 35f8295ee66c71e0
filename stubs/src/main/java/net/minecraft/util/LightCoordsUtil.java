// Stand-in for Minecraft's packed light coordinates (net.minecraft.util.LightCoordsUtil).
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class LightCoordsUtil {
	public static final int FULL_SKY = 15;

	private LightCoordsUtil() {
	}

	public static int pack(int blockLight, int skyLight) {
		return blockLight << 4 | skyLight << 20;
	}

	public static int getLightCoords(BlockGetter level, BlockPos pos) {
		return pack(level.getBlockState(pos).getLightEmission(), FULL_SKY);
	}
}
