package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The planted huge pumpkin seed. It does not grow by itself: PumpkinGrowth sets AGE from the crop
 * recorded when the seed was placed and replaces the plant with the shell at stage 3.
 */
public final class HugePumpkinPlant extends Block {
    /**
     * There is no value 3: at stage 3 PumpkinGrowth replaces the plant with the shell.
     */
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 2);

    public HugePumpkinPlant(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    /**
     * AGE 0, 1 and 2 give heights of 6, 10 and 14 pixels in a 6-pixel column centred on the block.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A sprout that gets 4 pixels taller with each age.
        return Block.box(5.0, 0.0, 5.0, 11.0, 6.0 + 4.0 * state.getValue(AGE), 11.0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The shell will face the way the planter looked, so its door opens toward them.
        if (level instanceof ServerLevel server) {
            // A seed placed without an entity faces NORTH.
            Direction facing = placer == null ? Direction.NORTH : placer.getDirection();
            // Recorded on the server only. PumpkinGrowth later reads this crop and its planting
            // time to set AGE.
            PumpkinData.get(server).planted(pos, facing, server.getGameTime());
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Needs a block tagged as dirt directly below.
        return level.getBlockState(pos.below()).is(BlockTags.DIRT);
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            LevelReader level,
            ScheduledTickAccess scheduledTickAccess,
            BlockPos pos,
            Direction direction,
            BlockPos neighbourPos,
            BlockState neighbourState,
            RandomSource random
    ) {
        // Only a change below can take the dirt away, so updates from other neighbours keep the
        // state unchanged.
        return direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }
}
