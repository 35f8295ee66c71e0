package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One cell of a 3x3x3 huge pumpkin. PART is the cell's model slot (see PumpkinGrowth.part), FACING
 * the shell's front, SKIN the rind colour of a home (0 plain, 1 light, 2 cream) and STALK whether
 * the stalk shows on top.
 */
public final class HugePumpkinBlock extends Block {
    /**
     * Twenty-seven values, one for each cell of the 3x3x3 shell.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 26);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty RIPE = BooleanProperty.create("ripe");
    public static final BooleanProperty CARVED = BooleanProperty.create("carved");
    public static final IntegerProperty SKIN = IntegerProperty.create("skin", 0, 2);
    public static final BooleanProperty STALK = BooleanProperty.create("stalk");

    public HugePumpkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property added in createBlockStateDefinition needs a value here, so a new property
        // has to be added in both places.
        registerDefaultState(stateDefinition.any().setValue(PART, 0).setValue(FACING, Direction.NORTH)
                .setValue(RIPE, false).setValue(CARVED, false).setValue(SKIN, 0).setValue(STALK, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PART, FACING, RIPE, CARVED, SKIN, STALK);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only PART, CARVED and FACING shape the outline; RIPE, SKIN and STALK change the looks
        // alone.
        return PumpkinShell.shape(state.getValue(PART), state.getValue(CARVED), state.getValue(FACING));
    }

    /**
     * Shears on an uncarved pumpkin report SUCCESS on both sides; only the server carves, and the
     * shears wear only when the whole shell was carved.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Anything but shears, or a shell already carved, passes so other item uses and placement
        // can still run.
        if (!stack.is(Items.SHEARS) || state.getValue(CARVED)) {
            return InteractionResult.PASS;
        }
        // The client answers SUCCESS without carving. A carve that PumpkinGrowth refuses still
        // answers SUCCESS but costs no durability.
        if (level instanceof ServerLevel server && PumpkinGrowth.carve(server, pos, state)) {
            // One durability point per shell, not per cell.
            stack.hurtAndBreak(1, player, hand);
        }
        return InteractionResult.SUCCESS;
    }
}
