// Stand-in for Minecraft's level (net.minecraft.world.level.Level): blocks, biomes, entities, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
	public static final int MIN_Y = -64;
	public static final int MAX_Y = 319;
	public static final int GROUND_Y = 63;
	public static final int LOAD_RADIUS = 8;

	public record ScheduledTick(BlockPos pos, Block block, long due, long order) {
	}

	// Everything a level holds; a client level may share its server level's store.
	public static final class Store {
		public final Map<Long, BlockState> blocks = new HashMap<>();
		public final Map<Long, BlockEntity> blockEntities = new HashMap<>();
		public final Map<UUID, Entity> entities = new LinkedHashMap<>();
		public final List<Player> players = new ArrayList<>();
		public final Map<Long, Holder<Biome>> biomes = new HashMap<>();
		public final Map<Long, Integer> columnTop = new HashMap<>();
		public final Map<Long, Set<Integer>> sections = new HashMap<>();
		public final Map<Long, LevelChunk> chunks = new HashMap<>();
		public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
		public final RandomSource random = RandomSource.create();
		public Holder<Biome> defaultBiome;
		public long gameTime;
		public long tickOrder;
		public float rainLevel;
		public float oRainLevel;
		public float thunderLevel;
		public float oThunderLevel;
		public LongSupplier dayTime;
	}

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	protected final Store store;
	private final EnvironmentAttributeSystem environmentAttributes = new EnvironmentAttributeSystem();
	private final DamageSources damageSources = new DamageSources();

	protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shared) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		if (shared != null) {
			this.store = shared.store;
		} else {
			this.store = new Store();
			this.store.defaultBiome = Biomes.byName(dimension == NETHER ? "nether_wastes" : "plains");
		}
	}

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this(dimension, clientSide, null);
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

	// ---- height and terrain ----

	@Override
	public int getMinY() {
		return MIN_Y;
	}

	@Override
	public int getMaxY() {
		return MAX_Y;
	}

	@Override
	public int getSeaLevel() {
		return 63;
	}

	public boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}

	// The flat terrain under every position nobody has changed.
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
			long column = ChunkPos.asLong(at.getX(), at.getZ());
			store.columnTop.merge(column, at.getY(), Math::max);
			store.sections.computeIfAbsent(ChunkPos.asLong(at.getX() >> 4, at.getZ() >> 4), k -> new HashSet<>())
					.add(at.getY() >> 4);
		}
		if (old.getBlock() != state.getBlock()) {
			store.blockEntities.remove(key);
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity blockEntity = entityBlock.newBlockEntity(at, state);
				if (blockEntity != null) {
					blockEntity.setLevel(this);
					store.blockEntities.put(key, blockEntity);
				}
			}
		}
		state.onPlace(this, at, old, false);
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

	public boolean destroyBlock(BlockPos pos, boolean drop) {
		return destroyBlock(pos, drop, null);
	}

	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (drop && this instanceof ServerLevel server) Block.dropResources(state, server, pos);
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		BlockPos at = pos.immutable();
		for (ScheduledTick tick : store.scheduledTicks) {
			if (tick.block() == block && tick.pos().equals(at)) return;
		}
		store.scheduledTicks.add(new ScheduledTick(at, block, getGameTime() + delay, store.tickOrder++));
	}

	// ---- chunks ----

	public boolean hasChunk(int chunkX, int chunkZ) {
		for (Player player : store.players) {
			if (player.isRemoved()) continue;
			int px = (int) Math.floor(player.getX()) >> 4;
			int pz = (int) Math.floor(player.getZ()) >> 4;
			if (Math.abs(px - chunkX) <= LOAD_RADIUS && Math.abs(pz - chunkZ) <= LOAD_RADIUS) return true;
		}
		return false;
	}

	@Override
	public boolean hasChunkAt(BlockPos pos) {
		return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public boolean isPositionEntityTicking(BlockPos pos) {
		return hasChunkAt(pos);
	}

	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return store.chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ),
				k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
	}

	public List<LevelChunk> loadedChunks() {
		Set<Long> seen = new HashSet<>();
		List<LevelChunk> chunks = new ArrayList<>();
		for (Player player : players()) {
			int px = (int) Math.floor(player.getX()) >> 4;
			int pz = (int) Math.floor(player.getZ()) >> 4;
			for (int x = px - LOAD_RADIUS; x <= px + LOAD_RADIUS; x++) {
				for (int z = pz - LOAD_RADIUS; z <= pz + LOAD_RADIUS; z++) {
					if (seen.add(ChunkPos.asLong(x, z))) chunks.add(getChunk(x, z));
				}
			}
		}
		return chunks;
	}

	// ---- heightmaps, sky and biomes ----

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		int top = Math.max(GROUND_Y, store.columnTop.getOrDefault(ChunkPos.asLong(x, z), getMinY()));
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int y = Math.min(top, getMaxY()); y >= getMinY(); y--) {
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
		return store.biomes.getOrDefault(ChunkPos.asLong(pos.getX(), pos.getZ()), store.defaultBiome);
	}

	public void setBiome(int x, int z, Holder<Biome> biome) {
		store.biomes.put(ChunkPos.asLong(x, z), biome);
	}

	// ---- time ----

	public long getGameTime() {
		return store.gameTime;
	}

	public void setGameTime(long gameTime) {
		store.gameTime = gameTime;
	}

	public long getDayTime() {
		return store.dayTime != null ? store.dayTime.getAsLong() : store.gameTime;
	}

	public void setDayTimeSource(LongSupplier dayTime) {
		store.dayTime = dayTime;
	}

	public MoonPhase getMoonPhase() {
		return MoonPhase.ofDayTime(getDayTime());
	}

	// ---- weather ----

	public float getRainLevel(float partialTick) {
		return store.oRainLevel + (store.rainLevel - store.oRainLevel) * partialTick;
	}

	public void setRainLevel(float level) {
		float clamped = Math.clamp(level, 0.0f, 1.0f);
		store.oRainLevel = clamped;
		store.rainLevel = clamped;
	}

	public float getThunderLevel(float partialTick) {
		return (store.oThunderLevel + (store.thunderLevel - store.oThunderLevel) * partialTick) * getRainLevel(partialTick);
	}

	public void setThunderLevel(float level) {
		float clamped = Math.clamp(level, 0.0f, 1.0f);
		store.oThunderLevel = clamped;
		store.thunderLevel = clamped;
	}

	public boolean isRaining() {
		return getRainLevel(1.0f) > 0.2f;
	}

	public boolean isThundering() {
		return getThunderLevel(1.0f) > 0.9f;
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

	// ---- entities ----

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
		for (Entity entity : store.entities.values()) {
			if (entity.getId() == id && !entity.isRemoved()) return entity;
		}
		return null;
	}

	public List<Entity> getAllEntities() {
		List<Entity> list = new ArrayList<>();
		for (Entity entity : store.entities.values()) {
			if (!entity.isRemoved()) list.add(entity);
		}
		return list;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> list = new ArrayList<>();
		for (Entity entity : store.entities.values()) {
			if (!entity.isRemoved() && entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) list.add(entity);
		}
		return list;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> list = new ArrayList<>();
		for (Entity entity : store.entities.values()) {
			if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
				T cast = type.cast(entity);
				if (predicate.test(cast)) list.add(cast);
			}
		}
		return list;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, entity -> true);
	}

	public List<? extends Player> players() {
		List<Player> list = new ArrayList<>();
		for (Player player : store.players) {
			if (!player.isRemoved()) list.add(player);
		}
		return list;
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double xa, double ya, double za) {
	}

	// ---- ray casts ----

	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		double dx = to.x - from.x;
		double dy = to.y - from.y;
		double dz = to.z - from.z;
		int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 16) + 1;
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			double t = (double) i / steps;
			BlockPos pos = BlockPos.containing(from.x + dx * t, from.y + dy * t, from.z + dz * t);
			if (pos.equals(last)) continue;
			last = pos;
			VoxelShape shape = context.getBlockShape(getBlockState(pos), this, pos);
			if (shape.isEmpty()) continue;
			AABB box = shape.bounds();
			BlockHitResult hit = clipBox(from, dx, dy, dz, pos, box);
			if (hit != null) return hit;
		}
		return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
	}

	private static BlockHitResult clipBox(Vec3 from, double dx, double dy, double dz, BlockPos pos, AABB box) {
		double[] min = {pos.getX() + box.minX, pos.getY() + box.minY, pos.getZ() + box.minZ};
		double[] max = {pos.getX() + box.maxX, pos.getY() + box.maxY, pos.getZ() + box.maxZ};
		double[] start = {from.x, from.y, from.z};
		double[] delta = {dx, dy, dz};
		double enter = 0.0;
		double exit = 1.0;
		int axis = -1;
		for (int a = 0; a < 3; a++) {
			if (Math.abs(delta[a]) < 1.0E-9) {
				if (start[a] < min[a] || start[a] > max[a]) return null;
				continue;
			}
			double t1 = (min[a] - start[a]) / delta[a];
			double t2 = (max[a] - start[a]) / delta[a];
			double near = Math.min(t1, t2);
			double far = Math.max(t1, t2);
			if (near > enter) {
				enter = near;
				axis = a;
			}
			exit = Math.min(exit, far);
			if (enter > exit) return null;
		}
		Vec3 location = new Vec3(from.x + dx * enter, from.y + dy * enter, from.z + dz * enter);
		if (axis < 0) return new BlockHitResult(location, Direction.UP, pos, true);
		Direction face = switch (axis) {
			case 0 -> dx > 0 ? Direction.WEST : Direction.EAST;
			case 1 -> dy > 0 ? Direction.DOWN : Direction.UP;
			default -> dz > 0 ? Direction.NORTH : Direction.SOUTH;
		};
		return new BlockHitResult(location, face, pos, false);
	}
}
