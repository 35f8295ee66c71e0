// Stand-in for Minecraft's blocks made of 1-4 segments (leaf litter).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public interface SegmentableBlock {
	IntegerProperty AMOUNT = BlockStateProperties.SEGMENT_AMOUNT;
}
