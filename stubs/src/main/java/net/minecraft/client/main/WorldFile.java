// Stand-in for Minecraft's game program: the world folder (one level.dat), read at start and written on /stop.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

final class WorldFile {
	static final String NAME = "level.dat";

	private WorldFile() {
	}

	static void save(Host host, Path folder) throws IOException {
		CompoundTag root = new CompoundTag();
		root.putLong("DayTime", host.server.clockManager().getTotalTicks(WorldClocks.OVERWORLD));
		root.putInt("RandomTickSpeed", host.server.getRandomTickSpeed());
		CompoundTag levels = new CompoundTag();
		for (ServerLevel level : host.server.getAllLevels()) {
			levels.put(level.dimension().identifier().toString(), saveLevel(level));
		}
		root.put("Levels", levels);
		TagValueOutput player = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, host.level().registryAccess());
		host.player.saveWithoutId(player);
		CompoundTag playerTag = player.buildResult();
		playerTag.putString("Dimension", host.level().dimension().identifier().toString());
		root.put("Player", playerTag);
		NbtIo.write(root, folder.resolve(NAME));
	}

	private static CompoundTag saveLevel(ServerLevel level) {
		Level.Store store = level.store();
		CompoundTag tag = new CompoundTag();
		tag.putLong("GameTime", level.getGameTime());
		tag.putFloat("Rain", store.rainLevel);
		tag.putFloat("Thunder", store.thunderLevel);
		ListTag blocks = new ListTag();
		for (Map.Entry<Long, BlockState> e : store.blocks.entrySet()) {
			CompoundTag block = new CompoundTag();
			block.putLong("P", e.getKey());
			block.putString("S", e.getValue().toString());
			BlockEntity be = store.blockEntities.get(e.getKey());
			if (be != null) {
				block.put("E", be.saveWithoutMetadata(level.registryAccess()));
			}
			blocks.add(block);
		}
		tag.put("Blocks", blocks);
		ListTag biomes = new ListTag();
		for (Map.Entry<Long, Holder<Biome>> e : store.biomes.entrySet()) {
			CompoundTag biome = new CompoundTag();
			biome.putLong("P", e.getKey());
			biome.putString("B", Biomes.nameOf(e.getValue()));
			biomes.add(biome);
		}
		tag.put("Biomes", biomes);
		ListTag ticks = new ListTag();
		for (Level.ScheduledTick t : store.scheduledTicks) {
			CompoundTag tick = new CompoundTag();
			tick.putLong("P", t.pos().asLong());
			tick.putString("B", BuiltInRegistries.BLOCK.getKey(t.block()).toString());
			tick.putLong("D", t.due() - level.getGameTime());
			ticks.add(tick);
		}
		tag.put("Ticks", ticks);
		ListTag entities = new ListTag();
		for (Entity entity : level.getAllEntities()) {
			TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
			if (!(entity instanceof Player) && entity.save(out)) {
				entities.add(out.buildResult());
			}
		}
		tag.put("Entities", entities);
		tag.put("Data", level.getDataStorage().save());
		return tag;
	}

	static void load(Host host, Path folder) throws IOException {
		CompoundTag root = NbtIo.read(folder.resolve(NAME));
		host.server.clockManager().instance(WorldClocks.OVERWORLD).setTotalTicks(root.getLongOr("DayTime", 0L));
		host.server.setRandomTickSpeed(root.getIntOr("RandomTickSpeed", 3));
		CompoundTag levels = root.getCompoundOrEmpty("Levels");
		for (ServerLevel level : host.server.getAllLevels()) {
			loadLevel(level, levels.getCompoundOrEmpty(level.dimension().identifier().toString()));
		}
		CompoundTag player = root.getCompoundOrEmpty("Player");
		if (!player.isEmpty()) {
			for (ServerLevel level : host.server.getAllLevels()) {
				if (level.dimension().identifier().toString().equals(player.getStringOr("Dimension", ""))) {
					host.player.setLevel(level);
				}
			}
			host.player.load(TagValueInput.create(ProblemReporter.DISCARDING, host.level().registryAccess(), player));
		}
	}

	private static void loadLevel(ServerLevel level, CompoundTag tag) {
		Level.Store store = level.store();
		level.setGameTime(tag.getLongOr("GameTime", 0L));
		store.rainLevel = store.oRainLevel = tag.getFloatOr("Rain", 0.0F);
		store.thunderLevel = store.oThunderLevel = tag.getFloatOr("Thunder", 0.0F);
		for (Tag t : tag.getListOrEmpty("Blocks")) {
			CompoundTag block = (CompoundTag) t;
			BlockPos pos = BlockPos.of(block.getLongOr("P", 0L));
			BlockState state = BlockState.parse(block.getStringOr("S", "air"));
			store.blocks.put(pos.asLong(), state);
			store.columnTop.merge(ChunkPos.asLong(pos.getX(), pos.getZ()), pos.getY(), Math::max);
			store.sections.computeIfAbsent(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), k -> new java.util.HashSet<>())
					.add(pos.getY() >> 4);
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity be = entityBlock.newBlockEntity(pos, state);
				if (be != null) {
					be.setLevel(level);
					be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(),
							block.getCompoundOrEmpty("E")));
					store.blockEntities.put(pos.asLong(), be);
				}
			}
		}
		for (Tag t : tag.getListOrEmpty("Biomes")) {
			CompoundTag biome = (CompoundTag) t;
			Holder<Biome> holder = Biomes.byName(biome.getStringOr("B", "plains"));
			if (holder != null) {
				store.biomes.put(biome.getLongOr("P", 0L), holder);
			}
		}
		for (Tag t : tag.getListOrEmpty("Ticks")) {
			CompoundTag tick = (CompoundTag) t;
			level.scheduleTick(BlockPos.of(tick.getLongOr("P", 0L)),
					BuiltInRegistries.BLOCK.getValue(Identifier.parse(tick.getStringOr("B", "air"))), (int) tick.getLongOr("D", 0L));
		}
		for (Tag t : tag.getListOrEmpty("Entities")) {
			Entity entity = EntityType.loadEntityRecursive((CompoundTag) t, level,
					new EntitySpawnRequest(EntitySpawnReason.LOAD, true), e -> e);
			if (entity != null) {
				level.loadEntity(entity);
			}
		}
		level.getDataStorage().load(tag.getCompoundOrEmpty("Data"));
	}
}
