// Stand-in for Minecraft's server level (net.minecraft.server.level.ServerLevel): the server-side tick pieces.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
	public record SentParticles(ParticleOptions particle, double x, double y, double z, int count,
								double xDist, double yDist, double zDist, double speed) {
	}

	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final List<SentParticles> sentParticles = new ArrayList<>();
	private boolean raining;
	private boolean thundering;
	private int clearWeatherTime;
	private int rainTime;
	private int thunderTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
		this.rainTime = 12000 + getRandom().nextInt(168000);
		this.thunderTime = 12000 + getRandom().nextInt(168000);
		setDayTimeSource(() -> server.clockManager().getTotalTicks(WorldClocks.OVERWORLD));
	}

	public MinecraftServer getServer() {
		return server;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	@Override
	public List<ServerPlayer> players() {
		List<ServerPlayer> list = new ArrayList<>();
		for (Player player : store.players) {
			if (player instanceof ServerPlayer serverPlayer && !player.isRemoved()) list.add(serverPlayer);
		}
		return list;
	}

	// Recorded for the client, which drains them with takeSentParticles().
	public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
							 double xDist, double yDist, double zDist, double speed) {
		sentParticles.add(new SentParticles(particle, x, y, z, count, xDist, yDist, zDist, speed));
		return players().isEmpty() ? 0 : 1;
	}

	public List<SentParticles> takeSentParticles() {
		List<SentParticles> taken = new ArrayList<>(sentParticles);
		sentParticles.clear();
		return taken;
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (!ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, EntitySpawnReason.EVENT, false)) return false;
		return super.addFreshEntity(entity);
	}

	// An entity read back from a save.
	public boolean loadEntity(Entity entity) {
		if (!ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, EntitySpawnReason.LOAD, true)) return false;
		return super.addFreshEntity(entity);
	}

	// ---- weather ----

	// Mirrors /weather: clear for clearTime ticks, or rain (and thunder) for weatherTime ticks.
	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		this.clearWeatherTime = clearTime;
		this.rainTime = weatherTime;
		this.thunderTime = weatherTime;
		this.raining = raining;
		this.thundering = thundering;
	}

	public void advanceWeatherCycle() {
		if (clearWeatherTime > 0) {
			clearWeatherTime--;
			raining = false;
			thundering = false;
		} else {
			if (--thunderTime <= 0) {
				thundering = !thundering;
				thunderTime = thundering ? 3600 + getRandom().nextInt(12000) : 12000 + getRandom().nextInt(168000);
			}
			if (--rainTime <= 0) {
				raining = !raining;
				rainTime = raining ? 12000 + getRandom().nextInt(12000) : 12000 + getRandom().nextInt(168000);
			}
		}
		store.oThunderLevel = store.thunderLevel;
		store.thunderLevel = Math.clamp(store.thunderLevel + (thundering ? 0.01f : -0.01f), 0.0f, 1.0f);
		store.oRainLevel = store.rainLevel;
		store.rainLevel = Math.clamp(store.rainLevel + (raining ? 0.01f : -0.01f), 0.0f, 1.0f);
	}

	// ---- per-tick pieces, in the order tick() runs them ----

	public void tickTime() {
		store.gameTime++;
	}

	public void tickChunks() {
		for (LevelChunk chunk : loadedChunks()) {
			tickChunk(chunk);
		}
	}

	public void tickChunk(LevelChunk chunk) {
		tickThunder(chunk);
		int x = chunk.getPos().getMinBlockX() + getRandom().nextInt(16);
		int z = chunk.getPos().getMinBlockZ() + getRandom().nextInt(16);
		tickPrecipitation(new BlockPos(x, 0, z));
		tickRandomBlocks(chunk, server.getRandomTickSpeed());
	}

	public void tickThunder(LevelChunk chunk) {
		if (isRaining() && isThundering() && getRandom().nextInt(100000) == 0) {
			int x = chunk.getPos().getMinBlockX() + getRandom().nextInt(16);
			int z = chunk.getPos().getMinBlockZ() + getRandom().nextInt(16);
			BlockPos pos = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
			if (isRainingAt(pos)) {
				LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(this, EntitySpawnReason.EVENT);
				if (bolt != null) {
					bolt.snapTo(Vec3.atBottomCenterOf(pos));
					addFreshEntity(bolt);
				}
			}
		}
	}

	// Freezes cold water at the surface; while it rains, lays snow in cold open columns.
	public void tickPrecipitation(BlockPos pos) {
		BlockPos top = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
		BlockPos below = top.below();
		Biome biome = getBiome(top).value();
		if (biome.shouldFreeze(this, below)) {
			setBlock(below, Blocks.ICE.defaultBlockState(), 3);
		}
		if (this.isRaining()) {
			if (biome.shouldSnow(this, top)) {
				setBlock(top, Blocks.SNOW.defaultBlockState(), 3);
			}
		}
	}

	// randomTickSpeed random positions in each 16^3 section of the chunk that holds placed blocks.
	public void tickRandomBlocks(LevelChunk chunk, int speed) {
		Set<Integer> sections = store.sections.get(ChunkPos.asLong(chunk.getPos().x(), chunk.getPos().z()));
		if (sections == null || speed <= 0) return;
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int section : new ArrayList<>(sections)) {
			for (int i = 0; i < speed; i++) {
				cursor.set(chunk.getPos().getMinBlockX() + getRandom().nextInt(16),
						section * 16 + getRandom().nextInt(16),
						chunk.getPos().getMinBlockZ() + getRandom().nextInt(16));
				BlockState state = getBlockState(cursor);
				if (state.isRandomlyTicking()) state.randomTick(this, cursor.immutable(), getRandom());
			}
		}
	}

	public void tickScheduledBlocks() {
		List<ScheduledTick> due = new ArrayList<>();
		for (ScheduledTick tick : store.scheduledTicks) {
			if (tick.due() <= getGameTime() && hasChunkAt(tick.pos())) due.add(tick);
		}
		store.scheduledTicks.removeAll(due);
		due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
		for (ScheduledTick tick : due) {
			BlockState state = getBlockState(tick.pos());
			if (state.is(tick.block())) state.tick(this, tick.pos(), getRandom());
		}
	}

	public void tickEntities() {
		for (Entity entity : new ArrayList<>(store.entities.values())) {
			if (!entity.isRemoved() && isPositionEntityTicking(entity.blockPosition())) entity.tick();
		}
		store.entities.values().removeIf(Entity::isRemoved);
		store.players.removeIf(Entity::isRemoved);
	}

	// One level tick: time, weather, chunks (thunder, precipitation, random ticks), scheduled ticks,
	// entities, then Fabric's END_LEVEL_TICK.
	public void tick() {
		tickTime();
		advanceWeatherCycle();
		tickChunks();
		tickScheduledBlocks();
		tickEntities();
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}
}
