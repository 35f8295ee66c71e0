// Stand-in for Minecraft's block placement context (net.minecraft.world.item.context.BlockPlaceContext).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceContext extends UseOnContext {
	private final boolean replaceClicked;
	private final BlockPos clickedPos;

	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getItemInHand(), context.getHitResult());
		// Replaceability is checked without this context here, unlike Minecraft, where the held
		// item can make a block replaceable, as slabs do.
		replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
		clickedPos = replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
	}

	@Override
	public BlockPos getClickedPos() {
		return clickedPos;
	}

	public boolean canPlace() {
		BlockState state = getLevel().getBlockState(clickedPos);
		return replaceClicked || state.isAir() || state.canBeReplaced();
	}
}
