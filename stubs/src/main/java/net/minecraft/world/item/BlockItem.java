// Stand-in for Minecraft's block-placing item (net.minecraft.world.item.BlockItem).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext placeContext = new BlockPlaceContext(context);
		Level level = context.getLevel();
		BlockPos pos = placeContext.getClickedPos();
		ItemStack stack = context.getItemInHand();
		BlockState state = placeContext.canPlace() ? block.getStateForPlacement(placeContext) : null;
		// Minecraft also rejects placement that would overlap entities.
		if (state == null || !state.canSurvive(level, pos)) {
			return InteractionResult.FAIL;
		}
		// Minecraft applies these properties after placing, to the block found there.
		state = stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY).apply(state);
		if (!placeBlock(placeContext, state)) {
			return InteractionResult.FAIL;
		}
		BlockState placed = level.getBlockState(pos);
		placed.getBlock().setPlacedBy(level, pos, placed, context.getPlayer(), stack);
		stack.consume(1, context.getPlayer());
		// No placement sound or game event here, which Minecraft emits.
		return InteractionResult.SUCCESS;
	}

	protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
		return context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
	}
}
