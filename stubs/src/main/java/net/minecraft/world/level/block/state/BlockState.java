// Stand-in for Minecraft's block state (net.minecraft.world.level.block.state.BlockState).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * This stub's CODEC reads and writes a state as its text form, such as name[prop=value];
 * Minecraft's codec uses a record with Name and Properties fields.
 */
public final class BlockState {
	public static final Codec<BlockState> CODEC = Codec.STRING.xmap(BlockState::parse, BlockState::toString);

	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;
	private final Map<Map<Property<?>, Comparable<?>>, BlockState> all;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values,
			Map<Map<Property<?>, Comparable<?>>, BlockState> all) {
		this.owner = owner;
		this.values = values;
		this.all = all;
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
	}

	public boolean isAir() {
		return owner.properties.isAir;
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public Collection<Property<?>> getProperties() {
		return values.keySet();
	}

	/**
	 * An absent property gives null here, unlike Minecraft, which throws IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		return (T) values.get(property);
	}

	/**
	 * A property the block lacks, or a value outside its possible values, gives null here;
	 * Minecraft throws IllegalArgumentException for both.
	 */
	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		return all.get(next);
	}

	public boolean canBeReplaced() {
		return owner.canBeReplaced(this);
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return owner.canSurvive(this, level, pos);
	}

	public FluidState getFluidState() {
		return owner.getFluidState(this);
	}

	public BlockState rotate(Rotation rotation) {
		return owner.rotate(this, rotation);
	}

	public int getLightEmission() {
		return owner.properties.lightEmission.applyAsInt(this);
	}

	public boolean blocksMotion() {
		return !owner.getCollisionShape(this, null, BlockPos.ZERO, CollisionContext.empty()).isEmpty();
	}

	public RenderShape getRenderShape() {
		return owner.getRenderShape(this);
	}

	public boolean isRandomlyTicking() {
		return owner.isRandomlyTicking(this);
	}

	public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.randomTick(this, level, pos, random);
	}

	public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
		owner.tick(this, level, pos, random);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		owner.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public BlockState updateShape(LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
			Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		return owner.updateShape(this, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, random);
	}

	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
			BlockHitResult hitResult) {
		return owner.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return owner.getShape(this, level, pos, context);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return getCollisionShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return owner.getCollisionShape(this, level, pos, context);
	}

	public Vec3 getOffset(BlockPos pos) {
		BlockBehaviour.OffsetFunction offset = owner.properties.offsetFunction();
		return offset == null ? Vec3.ZERO : offset.evaluate(this, pos);
	}

	/**
	 * Here a face counts as sturdy only when one single box of the shape covers it whole;
	 * Minecraft judges the combined support shape.
	 */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
		return getShape(level, pos, CollisionContext.empty()).coversFace(direction);
	}

	@Override
	public String toString() {
		String name = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
		if (values.isEmpty()) {
			return name;
		}
		return name + values.entrySet().stream()
				.map(entry -> entry.getKey().getName() + "=" + valueName(entry.getKey(), entry.getValue()))
				.collect(Collectors.joining(",", "[", "]"));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
		return property.getName((T) value);
	}

	public static BlockState parse(String text) {
		int open = text.indexOf('[');
		Identifier id = Identifier.parse(open < 0 ? text : text.substring(0, open));
		Block block = BuiltInRegistries.BLOCK.getValue(id);
		if (block == null) {
			throw new IllegalArgumentException("Unknown block type '" + id + "'");
		}
		BlockState state = block.defaultBlockState();
		if (open >= 0) {
			for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
				String[] keyValue = pair.split("=", 2);
				Property<?> property = block.getStateDefinition().getProperty(keyValue[0]);
				if (property == null) {
					throw new IllegalArgumentException("Block " + id + " does not have property '" + keyValue[0] + "'");
				}
				state = withParsed(state, property, keyValue[1]);
			}
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState withParsed(BlockState state, Property<T> property, String value) {
		T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException(
				"Invalid value '" + value + "' for property " + property.getName()));
		return state.setValue(property, parsed);
	}
}
