// Stand-in for Minecraft's block placement context (net.minecraft.world.item.context.BlockPlaceContext).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	private final boolean replaceClicked;

	public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		super(level, player, hand, stack, hit);
		this.relativePos = hit.getBlockPos().relative(hit.getDirection());
		BlockState clicked = level.getBlockState(hit.getBlockPos());
		this.replaceClicked = clicked.canBeReplaced();
	}

	public BlockPlaceContext(UseOnContext context) {
		this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
	}

	@Override
	public BlockPos getClickedPos() {
		return replaceClicked ? getHitResult().getBlockPos() : relativePos;
	}

	public boolean canPlace() {
		BlockState state = getLevel().getBlockState(getClickedPos());
		return replaceClicked || state.isAir() || state.canBeReplaced();
	}

}
