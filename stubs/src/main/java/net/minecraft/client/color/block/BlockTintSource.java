// Stand-in for Minecraft's block tint source (net.minecraft.client.color.block.BlockTintSource).
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockTintSource {
	int color(BlockState state, BlockPos pos);
}
