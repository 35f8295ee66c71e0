// Stand-in for Minecraft's packed light coordinates (net.minecraft.util.LightCoordsUtil): block light, full sky light.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class LightCoordsUtil {
	public static int getLightCoords(BlockGetter level, BlockPos pos) {
		// Sky light is always 15 here, unlike Minecraft's per-position value.
		return level.getBlockState(pos).getLightEmission() << 4 | 15 << 20;
	}
}
