// Stand-in for Minecraft's scheduled tick access (net.minecraft.world.level.ScheduledTickAccess).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
	void scheduleTick(BlockPos pos, Block block, int delay);
}
