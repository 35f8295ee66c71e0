// Stand-in for Minecraft's block behaviour: the overridable block hooks and the block properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
			BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return state;
	}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	protected boolean canBeReplaced(BlockState state) {
		return properties.replaceable;
	}

	protected boolean isRandomlyTicking(BlockState state) {
		return properties.isRandomlyTicking;
	}

	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	/**
	 * Reports water for any state whose WATERLOGGED is true, unlike Minecraft, whose default is
	 * always empty and leaves waterlogging to subclasses.
	 */
	protected FluidState getFluidState(BlockState state) {
		return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)
				? FluidState.WATER : FluidState.EMPTY;
	}

	/**
	 * Turns every Direction value by the rotation and swaps X and Z axes on a quarter turn, Y
	 * staying as it is, unlike Minecraft, whose default returns the state unchanged and leaves
	 * rotation to subclasses.
	 */
	protected BlockState rotate(BlockState state, Rotation rotation) {
		boolean quarterTurn = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
		BlockState result = state;
		for (Property<?> property : state.getProperties()) {
			Object value = state.getValue(property);
			if (value instanceof Direction direction) {
				result = withValue(result, property, rotation.rotate(direction));
			} else if (value instanceof Direction.Axis axis && axis != Direction.Axis.Y && quarterTurn) {
				result = withValue(result, property, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, Object value) {
		return state.setValue(property, (T) value);
	}

	public interface OffsetFunction {
		Vec3 evaluate(BlockState state, BlockPos pos);
	}

	public static class Properties {
		boolean hasCollision = true;
		boolean replaceable;
		boolean isAir;
		boolean isRandomlyTicking;
		boolean drops = true;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		private OffsetFunction offsetFunction;

		private Properties() {
		}

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofLegacyCopy(BlockBehaviour block) {
			Properties from = block.properties;
			Properties copy = new Properties();
			copy.hasCollision = from.hasCollision;
			copy.replaceable = from.replaceable;
			copy.isAir = from.isAir;
			copy.isRandomlyTicking = from.isRandomlyTicking;
			copy.drops = from.drops;
			copy.lightEmission = from.lightEmission;
			copy.offsetFunction = from.offsetFunction;
			return copy;
		}

		/**
		 * Ignores the key, unlike Minecraft, whose block constructor fails when no id was set.
		 */
		public Properties setId(ResourceKey<Block> id) {
			return this;
		}

		/**
		 * strength, instabreak and noOcclusion store nothing here; Minecraft keeps hardness, blast
		 * resistance and occlusion.
		 */
		public Properties strength(float strength) {
			return this;
		}

		public Properties instabreak() {
			return this;
		}

		public Properties noCollision() {
			hasCollision = false;
			return this;
		}

		public Properties noOcclusion() {
			return this;
		}

		public Properties replaceable() {
			replaceable = true;
			return this;
		}

		public Properties air() {
			isAir = true;
			return this;
		}

		public Properties randomTicks() {
			isRandomlyTicking = true;
			return this;
		}

		public Properties noLootTable() {
			drops = false;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
			this.lightEmission = lightEmission;
			return this;
		}

		public boolean drops() {
			return drops;
		}

		public OffsetFunction offsetFunction() {
			return offsetFunction;
		}
	}
}
