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
		Identifier id = BuiltInRegistries.BLOCK.getKey(owner);
		return id != null && tag.contains(id);
	}

	public boolean isAir() {
		return owner.properties().isAir;
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public Collection<Property<?>> getProperties() {
		return values.keySet();
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) {
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		}
		return property.getValueClass().cast(value);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		Comparable<?> current = values.get(property);
		if (current == null) {
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		}
		if (current.equals(value)) {
			return this;
		}
		Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		BlockState state = all.get(next);
		if (state == null) {
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner
					+ ", it is not an allowed value");
		}
		return state;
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
		return owner.properties().lightEmission.applyAsInt(this);
	}

	// Collidable with a non-empty collision box (a one-layer snow cover or a torch does not block).
	public boolean blocksMotion() {
		return owner.properties().hasCollision && !isAir()
				&& !owner.getCollisionShape(this, null, BlockPos.ZERO, CollisionContext.empty()).isEmpty();
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return owner.properties().destroyTime;
	}

	public boolean canOcclude() {
		return owner.properties().canOcclude;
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

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return getShape(level, pos, CollisionContext.empty());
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
		BlockBehaviour.OffsetFunction offset = owner.properties().offsetFunction();
		return offset == null ? Vec3.ZERO : offset.evaluate(this, pos);
	}

	// True when the shape has one box covering the whole face on that side.
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
		return getShape(level, pos).coversFace(direction);
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.BLOCK.getKey(owner);
		String name = id == null ? "unregistered" : id.getNamespace() + ":" + id.getPath();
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

	// Parses "name[prop=value,...]" (namespace defaults to minecraft) into a registered block's state.
	public static BlockState parse(String text) {
		String trimmed = text.trim();
		int open = trimmed.indexOf('[');
		String name = open < 0 ? trimmed : trimmed.substring(0, open);
		int colon = name.indexOf(':');
		String namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
		String path = name.substring(colon + 1);
		Block block = null;
		for (Block candidate : BuiltInRegistries.BLOCK) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(candidate);
			if (id.getNamespace().equals(namespace) && id.getPath().equals(path)) {
				block = candidate;
				break;
			}
		}
		if (block == null) {
			throw new IllegalArgumentException("Unknown block type '" + namespace + ":" + path + "'");
		}
		BlockState state = block.defaultBlockState();
		if (open < 0) {
			return state;
		}
		if (!trimmed.endsWith("]")) {
			throw new IllegalArgumentException("Expected ']' to close block state properties in '" + text + "'");
		}
		String body = trimmed.substring(open + 1, trimmed.length() - 1).trim();
		if (body.isEmpty()) {
			return state;
		}
		for (String pair : body.split(",")) {
			int equals = pair.indexOf('=');
			if (equals < 0) {
				throw new IllegalArgumentException("Expected value for property '" + pair.trim() + "'");
			}
			String key = pair.substring(0, equals).trim();
			Property<?> property = block.getStateDefinition().getProperty(key);
			if (property == null) {
				throw new IllegalArgumentException("Block " + namespace + ":" + path + " does not have property '" + key + "'");
			}
			state = withParsed(state, property, pair.substring(equals + 1).trim());
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState withParsed(BlockState state, Property<T> property, String value) {
		T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException(
				"Invalid value '" + value + "' for property " + property.getName()));
		return state.setValue(property, parsed);
	}
}
