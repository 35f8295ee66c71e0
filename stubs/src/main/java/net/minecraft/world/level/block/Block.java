// Stand-in for Minecraft's block (net.minecraft.world.level.block.Block).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = 3;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		stateDefinition = builder.create(BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		defaultBlockState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultBlockState;
	}

	public StateDefinition<Block, BlockState> getStateDefinition() {
		return stateDefinition;
	}

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		return state;
	}

	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		return Shapes.box(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
	}

	public Component getName() {
		Identifier id = BuiltInRegistries.BLOCK.getKey(this);
		return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
	}

	@Override
	public Item asItem() {
		return Item.byBlock(this);
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		dropResources(state, level, pos, null, null, ItemStack.EMPTY);
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity,
			Entity breaker, ItemStack tool) {
		// Drops one stack of the block's own item when its properties allow, ignoring block
		// entity, breaker and tool, unlike Minecraft, which rolls the block's loot table with the
		// tool.
		if (state.getBlock().properties.drops())
			popResource(level, pos, new ItemStack(state.getBlock()));
	}

	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		// Spawns at the exact block centre, unlike Minecraft, which adds a small random offset and
		// skips client levels and the block-drops game rule.
		if (!stack.isEmpty())
			level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
	}
}
