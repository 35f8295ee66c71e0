// Stand-in for Minecraft's level (net.minecraft.world.level.Level): blocks, biomes, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level implements LevelReader, ScheduledTickAccess {
	public static final ResourceKey<Level> OVERWORLD =
			ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER =
			ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final int GROUND_Y = 63;
	public static final int LOAD_RADIUS = 8;

	public record ScheduledTick(BlockPos pos, Block block, long due) {
	}

	public static final class Store {
		public final Map<Long, BlockState> blocks = new HashMap<>();
		public final Map<Long, BlockEntity> blockEntities = new HashMap<>();
		public final Map<UUID, Entity> entities = new LinkedHashMap<>();
		public final List<Player> players = new ArrayList<>();
		public final Map<Long, Holder<Biome>> biomes = new HashMap<>();
		public final Map<Long, Integer> columnTop = new HashMap<>();
		public final Map<Long, Set<Integer>> sections = new HashMap<>();
		public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
		public final RandomSource random = RandomSource.create();
		public long gameTime;
		public float rainLevel;
		public float oRainLevel;
		public float thunderLevel;
		public float oThunderLevel;
		public LongSupplier dayTime;
	}

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	protected final Store store;
	private final Holder<Biome> defaultBiome;
	private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem();
	private final DamageSources damageSources = new DamageSources();

	protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shared) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		// Passing another level makes both share one store, unlike Minecraft, where each level
		// keeps its own blocks and entities.
		this.store = shared != null ? shared.store : new Store();
		this.defaultBiome = Biomes.byName(dimension == NETHER ? "nether_wastes" : "plains");
	}

	public Store store() {
		return store;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	public RandomSource getRandom() {
		return store.random;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.builtin();
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public EnvironmentAttributeSystem environmentAttributes() {
		return environmentAttributes;
	}

	/**
	 * Build limits and sea level are fixed for every dimension here, unlike Minecraft, where the
	 * Nether spans Y 0 to 255.
	 */
	@Override
	public int getMinY() {
		return -64;
	}

	@Override
	public int getMaxY() {
		return 319;
	}

	@Override
	public int getSeaLevel() {
		return GROUND_Y;
	}

	private boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}

	/**
	 * Unset positions read as this flat column, unlike Minecraft's generated terrain: bedrock at
	 * -64, stone up to 59, dirt at 60 to 62, grass at 63, air above.
	 */
	protected BlockState generated(int y) {
		if (y == getMinY()) return Blocks.BEDROCK.defaultBlockState();
		if (y < GROUND_Y - 3) return Blocks.STONE.defaultBlockState();
		if (y < GROUND_Y) return Blocks.DIRT.defaultBlockState();
		if (y == GROUND_Y) return Blocks.GRASS_BLOCK.defaultBlockState();
		return Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
		BlockState state = store.blocks.get(pos.asLong());
		return state != null ? state : generated(pos.getY());
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return store.blockEntities.get(pos.asLong());
	}

	public void removeBlockEntity(BlockPos pos) {
		store.blockEntities.remove(pos.asLong());
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos.getY())) return false;
		BlockPos at = pos.immutable();
		BlockState old = getBlockState(at);
		if (old == state) return false;
		long key = at.asLong();
		if (state == generated(at.getY())) {
			store.blocks.remove(key);
		} else {
			store.blocks.put(key, state);
			store.columnTop.merge(ChunkPos.asLong(at.getX(), at.getZ()), at.getY(), Math::max);
			store.sections.computeIfAbsent(ChunkPos.asLong(at.getX() >> 4, at.getZ() >> 4), k -> new HashSet<>())
					.add(at.getY() >> 4);
		}
		if (old.getBlock() != state.getBlock()) {
			store.blockEntities.remove(key);
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity blockEntity = entityBlock.newBlockEntity(at, state);
				blockEntity.setLevel(this);
				store.blockEntities.put(key, blockEntity);
			}
		}
		state.onPlace(this, at, old, false);
		// Neighbour shape updates are gated by bit 1 here, unlike Minecraft, where they run unless
		// bit 16 is set and bit 1 sends neighbour-changed calls instead.
		if ((flags & 1) != 0 && recursionLeft > 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighbour = at.relative(direction);
				BlockState neighbourState = getBlockState(neighbour);
				if (neighbourState.isAir()) continue;
				BlockState updated = neighbourState.updateShape(this, this, neighbour, direction.getOpposite(), at,
						getBlockState(at), getRandom());
				if (updated != neighbourState) setBlock(neighbour, updated, flags, recursionLeft - 1);
			}
		}
		sendBlockUpdated(at, old, state, flags);
		return true;
	}

	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (drop && this instanceof ServerLevel server) Block.dropResources(state, server, pos);
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	/**
	 * Empty here, unlike Minecraft, where the server sends the change to clients.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		BlockPos at = pos.immutable();
		if (store.scheduledTicks.stream().noneMatch(tick -> tick.block() == block && tick.pos().equals(at))) {
			store.scheduledTicks.add(new ScheduledTick(at, block, getGameTime() + delay));
		}
	}

	@Override
	public boolean hasChunkAt(BlockPos pos) {
		// A position is loaded only within 8 chunks on each axis of a live player, unlike
		// Minecraft, which asks its chunk source; a player at x 100 (chunk 6) leaves x -40 (chunk
		// -3) unloaded.
		return players().stream().anyMatch(player -> Math.abs((player.getBlockX() >> 4) - (pos.getX() >> 4)) <= LOAD_RADIUS
				&& Math.abs((player.getBlockZ() >> 4) - (pos.getZ() >> 4)) <= LOAD_RADIUS);
	}

	public boolean isPositionEntityTicking(BlockPos pos) {
		return hasChunkAt(pos);
	}

	public List<LevelChunk> loadedChunks() {
		Set<ChunkPos> chunks = new LinkedHashSet<>();
		for (Player player : players()) {
			for (int x = -LOAD_RADIUS; x <= LOAD_RADIUS; x++) {
				for (int z = -LOAD_RADIUS; z <= LOAD_RADIUS; z++) {
					chunks.add(new ChunkPos((player.getBlockX() >> 4) + x, (player.getBlockZ() >> 4) + z));
				}
			}
		}
		return chunks.stream().map(LevelChunk::new).toList();
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		// Scans down from the highest Y ever set in this column, at least 63, unlike Minecraft,
		// which keeps a heightmap per chunk.
		int top = Math.max(GROUND_Y, store.columnTop.getOrDefault(ChunkPos.asLong(x, z), getMinY()));
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int y = top; y >= getMinY(); y--) {
			if (type.isOpaque().test(getBlockState(cursor.set(x, y, z)))) return y + 1;
		}
		return getMinY();
	}

	@Override
	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	@Override
	public boolean canSeeSky(BlockPos pos) {
		return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Biomes ignore Y here, unlike Minecraft, which stores them in three-dimensional cells of
		// 4 blocks.
		return store.biomes.getOrDefault(ChunkPos.asLong(pos.getX(), pos.getZ()), defaultBiome);
	}

	public void setBiome(int x, int z, Holder<Biome> biome) {
		store.biomes.put(ChunkPos.asLong(x, z), biome);
	}

	public long getGameTime() {
		return store.gameTime;
	}

	public void setGameTime(long gameTime) {
		store.gameTime = gameTime;
	}

	public long getDayTime() {
		return store.dayTime != null ? store.dayTime.getAsLong() : store.gameTime;
	}

	public MoonPhase getMoonPhase() {
		return MoonPhase.ofDayTime(getDayTime());
	}

	public float getRainLevel(float partialTick) {
		return store.oRainLevel + (store.rainLevel - store.oRainLevel) * partialTick;
	}

	public void setRainLevel(float level) {
		store.oRainLevel = store.rainLevel = level;
	}

	public void setThunderLevel(float level) {
		store.oThunderLevel = store.thunderLevel = level;
	}

	public boolean isRaining() {
		return getRainLevel(1.0f) > 0.2f;
	}

	public boolean isThundering() {
		// No dimension check here, unlike Minecraft, which reports no thunder where the dimension
		// has no skylight or has a ceiling.
		return store.thunderLevel * getRainLevel(1.0f) > 0.9f;
	}

	public Biome.Precipitation precipitationAt(BlockPos pos) {
		if (!isRaining() || !canSeeSky(pos)
				|| getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() > pos.getY()) {
			return Biome.Precipitation.NONE;
		}
		return getBiome(pos).value().getPrecipitationAt(pos, getSeaLevel());
	}

	public Biome.Precipitation getPrecipitationAt(BlockPos pos) {
		return precipitationAt(pos);
	}

	public boolean isRainingAt(BlockPos pos) {
		return precipitationAt(pos) == Biome.Precipitation.RAIN;
	}

	public boolean addFreshEntity(Entity entity) {
		if (entity == null || entity.isRemoved() || store.entities.containsKey(entity.getUUID())) return false;
		store.entities.put(entity.getUUID(), entity);
		if (entity instanceof Player player) store.players.add(player);
		return true;
	}

	public void addFreshEntityWithPassengers(Entity entity) {
		entity.getSelfAndPassengers().forEach(this::addFreshEntity);
	}

	public void removeEntity(Entity entity) {
		store.entities.remove(entity.getUUID());
		store.players.remove(entity);
	}

	public Entity getEntity(UUID uuid) {
		Entity entity = store.entities.get(uuid);
		return entity == null || entity.isRemoved() ? null : entity;
	}

	public Entity getEntity(int id) {
		return getAllEntities().stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
	}

	public List<Entity> getAllEntities() {
		return store.entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		return getEntitiesOfClass(Entity.class, box, entity -> entity != except && predicate.test(entity));
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		return getAllEntities().stream().filter(type::isInstance).map(type::cast)
				.filter(entity -> entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, entity -> true);
	}

	public List<? extends Player> players() {
		return store.players.stream().filter(player -> !player.isRemoved()).toList();
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double xa, double ya, double za) {
	}

	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 delta = context.getTo().add(from.scale(-1));
		// Samples about 16 points per block and tests only each shape's bounds, unlike Minecraft,
		// which clips exact shapes block by block; a 4.5-block ray takes 73 steps.
		int steps = (int) Math.ceil(Math.sqrt(delta.x * delta.x + delta.y * delta.y + delta.z * delta.z) * 16) + 1;
		Vec3 previous = from;
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.add(delta.scale((double) i / steps));
			BlockPos pos = BlockPos.containing(point);
			VoxelShape shape = context.getBlockShape(getBlockState(pos), this, pos);
			Vec3 local = point.add(-pos.getX(), -pos.getY(), -pos.getZ());
			if (!shape.isEmpty() && shape.bounds().intersects(new AABB(local.x, local.y, local.z, local.x, local.y, local.z))) {
				AABB box = shape.bounds();
				Vec3 back = previous.add(-pos.getX(), -pos.getY(), -pos.getZ());
				Direction face = back.y >= box.maxY ? Direction.UP : back.y < box.minY ? Direction.DOWN
						: back.x < box.minX ? Direction.WEST : back.x >= box.maxX ? Direction.EAST
						: back.z < box.minZ ? Direction.NORTH : Direction.SOUTH;
				return new BlockHitResult(point, face, pos, i == 0);
			}
			previous = point;
		}
		return BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo()));
	}
}
