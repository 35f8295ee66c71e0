package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.SegmentableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lets leaf heaps spread into horizontal neighbours and lets leaf litter slide
 * around while the weather is active.
 */
public final class LeafSpread {
    private LeafSpread() {}

    /**
     * Does nothing while the weather is inactive. Otherwise it tries the four horizontal
     * directions from a random start and stops after the first spread, so one call spreads at most
     * once.
     */
    public static void tickHeap(ServerLevel level, BlockPos pos, RandomSource random) {
        if (!WeatherRules.active(level)) return;
        int offset = random.nextInt(4);
        for (int attempt = 0; attempt < 4; attempt++) {
            // (offset + attempt) % 4 visits each of the values 0 to 3 once. For example, offset 2
            // gives 2, 3, 0, 1.
            if (trySpread(level, pos, Direction.from2DDataValue((offset + attempt) % 4))) return;
        }
    }

    /**
     * Vertical directions are refused. The neighbour at the same height is tried before the one a
     * block lower, so heaps can spread down a step.
     */
    public static boolean trySpread(ServerLevel level, BlockPos pos, Direction direction) {
        if (!direction.getAxis().isHorizontal()) return false;
        BlockPos neighbour = pos.relative(direction);
        return trySpreadTo(level, pos, neighbour) || trySpreadTo(level, pos, neighbour.below());
    }

    /**
     * Returns true only when the target was written. The first matching branch wins: large onto
     * air, medium onto air, small onto air, large onto small, then medium onto litter.
     */
    private static boolean trySpreadTo(ServerLevel level, BlockPos source, BlockPos target) {
        // Both cells must be loaded before anything is read or changed.
        if (!level.hasChunkAt(source) || !level.hasChunkAt(target)) return false;
        BlockState sourceState = level.getBlockState(source);
        BlockState targetState = level.getBlockState(target);
        // Flowers in the way are treated as air and get overwritten.
        if (targetState.is(BlockTags.FLOWERS)) targetState = Blocks.AIR.defaultBlockState();
        BlockState sourceNext;
        BlockState targetNext;
        // Each branch splits the source. For example, a large heap on air becomes a medium heap
        // plus a small heap in the target.
        if (sourceState.is(AutumnContent.LARGE.get()) && targetState.isAir()) {
            sourceNext = heap(level, AutumnContent.MEDIUM.get(), sourceState);
            targetNext = small(level, targetState);
        } else if (sourceState.is(AutumnContent.MEDIUM.get()) && targetState.isAir()) {
            sourceNext = small(level, sourceState);
            targetNext = small(level, targetState);
        } else if (isSmall(sourceState) && targetState.isAir() && !hasLitterNeighbour(level, source)) {
            // A small heap turns into leaf litter only where no litter lies next to it.
            sourceNext = litter(sourceState, 4);
            targetNext = litter(sourceState, 4);
        } else if (sourceState.is(AutumnContent.LARGE.get()) && isSmall(targetState)) {
            sourceNext = heap(level, AutumnContent.MEDIUM.get(), sourceState);
            targetNext = heap(level, AutumnContent.MEDIUM.get(), targetState);
        } else if (sourceState.is(AutumnContent.MEDIUM.get()) && targetState.is(Blocks.LEAF_LITTER)) {
            sourceNext = small(level, sourceState);
            targetNext = small(level, targetState);
        } else {
            return false;
        }
        // Survival of both new states is checked before either cell is written.
        if (sourceNext.canSurvive(level, source) && targetNext.canSurvive(level, target)) {
            // If the target cannot be set, the source is left unchanged.
            if (!level.setBlock(target, targetNext, Block.UPDATE_ALL)) return false;
            level.setBlock(source, sourceNext, Block.UPDATE_ALL);
            return true;
        }
        return false;
    }

    private static boolean hasLitterNeighbour(ServerLevel level, BlockPos pos) {
        // Checks each horizontal neighbour at the same level and one block down.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbour = pos.relative(direction);
            if (!level.hasChunkAt(neighbour)) continue;
            if (level.getBlockState(neighbour).is(Blocks.LEAF_LITTER)
                    || level.getBlockState(neighbour.below()).is(Blocks.LEAF_LITTER)) {
                return true;
            }
        }
        return false;
    }

    // Leaf litter with the given segment count, keeping the heap's facing if it has one.
    private static BlockState litter(BlockState heap, int count) {
        // NORTH is used when the heap state has no FACING property.
        Direction facing = heap.hasProperty(LeafHeapBlock.FACING)
                ? heap.getValue(LeafHeapBlock.FACING) : Direction.NORTH;
        return Blocks.LEAF_LITTER.defaultBlockState()
                .setValue(SegmentableBlock.AMOUNT, count)
                .setValue(LeafLitterBlock.FACING, facing);
    }

    public static boolean isSmall(BlockState state) {
        return state.is(AutumnContent.SMALL.get()) || state.is(AutumnContent.SMALL_STICKS.get());
    }

    /**
     * One draw in five (nextInt(5) == 0) gives the stick variant.
     */
    private static BlockState small(ServerLevel level, BlockState state) {
        Block block = level.getRandom().nextInt(5) == 0 ? AutumnContent.SMALL_STICKS.get()
                : AutumnContent.SMALL.get();
        return heap(level, block, state);
    }

    /**
     * Keeps the facing of the replaced state when it has one. Otherwise, as for air, the facing is
     * a random horizontal direction.
     */
    private static BlockState heap(ServerLevel level, Block block, BlockState source) {
        Direction direction = source.hasProperty(LeafHeapBlock.FACING)
                ? source.getValue(LeafHeapBlock.FACING)
                : Direction.Plane.HORIZONTAL.getRandomDirection(level.getRandom());
        return block.defaultBlockState().setValue(LeafHeapBlock.FACING, direction);
    }

    // Leaf litter occasionally slides one block sideways onto free ground.
    public static final int LITTER_MOVE_CHANCE = 256;

    /**
     * While the weather is active, a call moves litter with a chance of 1 in LITTER_MOVE_CHANCE,
     * so 1 in 256.
     */
    public static void tickLitter(ServerLevel level, BlockPos pos, RandomSource random) {
        if (!WeatherRules.active(level)
                || random.nextInt(LITTER_MOVE_CHANCE) != 0) return;
        int offset = random.nextInt(4);
        for (int attempt = 0; attempt < 4; attempt++) {
            if (tryMoveLitter(level, pos, Direction.from2DDataValue((offset + attempt) % 4))) {
                return;
            }
        }
    }

    /**
     * The target must be air and able to hold this litter state.
     */
    public static boolean tryMoveLitter(ServerLevel level, BlockPos pos, Direction direction) {
        if (!direction.getAxis().isHorizontal()) return false;
        BlockPos target = pos.relative(direction);
        // Both cells must be loaded before anything is read or changed.
        if (!level.hasChunkAt(pos) || !level.hasChunkAt(target)) return false;
        BlockState source = level.getBlockState(pos);
        if (!source.is(Blocks.LEAF_LITTER) || !level.getBlockState(target).isAir()
                || !source.canSurvive(level, target)) return false;
        // After the split the source keeps `moved` segments and the target gets the rest. For
        // example, moved = 3 leaves 3 behind and places 1.
        if (source.getValue(SegmentableBlock.AMOUNT) == 4) {
            // A full block splits into two parts; the total segment count stays 4.
            int moved = level.getRandom().nextBoolean() ? 2 : 3;
            // The target is written first, so a failed write leaves the source untouched.
            if (!level.setBlock(target, source.setValue(
                    SegmentableBlock.AMOUNT, 4 - moved), Block.UPDATE_ALL)) return false;
            level.setBlock(pos, source.setValue(
                    SegmentableBlock.AMOUNT, moved), Block.UPDATE_ALL);
        } else {
            // Anything less than a full block moves whole.
            if (!level.setBlock(target, source, Block.UPDATE_ALL)) return false;
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }
}
