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
	private int weatherTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, null);
		this.server = server;
		weatherTime = 12000 + getRandom().nextInt(168000);
		store.dayTime = () -> server.clockManager().getTotalTicks(WorldClocks.OVERWORLD);
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	@Override
	public List<ServerPlayer> players() {
		return super.players().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}

	public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
							 double xDist, double yDist, double zDist, double speed) {
		sentParticles.add(new SentParticles(particle, x, y, z, count, xDist, yDist, zDist, speed));
		// Returns 1 when any player is in the level and 0 otherwise, while Minecraft returns how
		// many players the packet was actually sent to.
		return players().isEmpty() ? 0 : 1;
	}

	public List<SentParticles> takeSentParticles() {
		List<SentParticles> taken = new ArrayList<>(sentParticles);
		sentParticles.clear();
		return taken;
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		return ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, EntitySpawnReason.EVENT, false)
				&& super.addFreshEntity(entity);
	}

	public boolean loadEntity(Entity entity) {
		return ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, EntitySpawnReason.LOAD, true)
				&& super.addFreshEntity(entity);
	}

	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		this.weatherTime = raining ? weatherTime : clearTime;
		this.raining = raining;
		this.thundering = thundering;
	}

	/**
	 * Thunder has no timer of its own here; it is only chosen, one time in three, when rain
	 * starts, whereas Minecraft runs a separate thunder cycle and skips the cycle when the weather
	 * game rule is off.
	 */
	public void advanceWeatherCycle() {
		if (--weatherTime <= 0) {
			weatherTime = 12000 + getRandom().nextInt(raining ? 168000 : 12000);
			raining = !raining;
			thundering = raining && getRandom().nextInt(3) == 0;
		}
		store.oThunderLevel = store.thunderLevel;
		store.thunderLevel = Math.clamp(store.thunderLevel + (thundering ? 0.01f : -0.01f), 0.0f, 1.0f);
		store.oRainLevel = store.rainLevel;
		store.rainLevel = Math.clamp(store.rainLevel + (raining ? 0.01f : -0.01f), 0.0f, 1.0f);
	}

	public void tickThunder(LevelChunk chunk) {
		if (isRaining() && isThundering() && getRandom().nextInt(100000) == 0) {
			int x = chunk.getPos().getMinBlockX() + getRandom().nextInt(16);
			int z = chunk.getPos().getMinBlockZ() + getRandom().nextInt(16);
			BlockPos pos = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
			if (isRainingAt(pos)) {
				LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(this, EntitySpawnReason.EVENT);
				bolt.snapTo(Vec3.atBottomCenterOf(pos));
				addFreshEntity(bolt);
			}
		}
	}

	/**
	 * Snow is always set to a default single layer here; Minecraft stacks layers up to the snow
	 * accumulation game rule and also fills cauldrons with rain or snow.
	 */
	public void tickPrecipitation(BlockPos pos) {
		BlockPos top = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
		BlockPos below = top.below();
		Biome biome = getBiome(top).value();
		if (biome.shouldFreeze(this, below)) {
			setBlock(below, Blocks.ICE.defaultBlockState(), 3);
		}
		if (this.isRaining() && biome.shouldSnow(this, top)) {
			setBlock(top, Blocks.SNOW.defaultBlockState(), 3);
		}
	}

	private void tickRandomBlocks(LevelChunk chunk, int speed) {
		Set<Integer> sections = store.sections.get(ChunkPos.asLong(chunk.getPos().x(), chunk.getPos().z()));
		if (sections == null) return;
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

	/**
	 * Due ticks run here sorted by due time only and without a cap; Minecraft also orders by
	 * priority and caps the ticks run per game tick.
	 */
	private void tickScheduledBlocks() {
		List<ScheduledTick> due = store.scheduledTicks.stream()
				.filter(tick -> tick.due() <= getGameTime() && hasChunkAt(tick.pos()))
				.sorted(Comparator.comparingLong(ScheduledTick::due)).toList();
		store.scheduledTicks.removeAll(due);
		for (ScheduledTick tick : due) {
			BlockState state = getBlockState(tick.pos());
			if (state.is(tick.block())) state.tick(this, tick.pos(), getRandom());
		}
	}

	private void tickEntities() {
		for (Entity entity : getAllEntities()) {
			if (!entity.isRemoved() && hasChunkAt(entity.blockPosition())) entity.tick();
		}
		store.entities.values().removeIf(Entity::isRemoved);
		store.players.removeIf(Entity::isRemoved);
	}

	public void tick() {
		store.gameTime++;
		advanceWeatherCycle();
		for (LevelChunk chunk : loadedChunks()) {
			tickThunder(chunk);
			tickPrecipitation(new BlockPos(chunk.getPos().getMinBlockX() + getRandom().nextInt(16), 0,
					chunk.getPos().getMinBlockZ() + getRandom().nextInt(16)));
			tickRandomBlocks(chunk, server.getRandomTickSpeed());
		}
		tickScheduledBlocks();
		tickEntities();
		// Only END_LEVEL_TICK fires here; Fabric's start-of-tick world event is not invoked.
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}
}
