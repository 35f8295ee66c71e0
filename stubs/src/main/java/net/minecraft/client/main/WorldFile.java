// Stand-in for Minecraft's game program: the world folder (one level.dat), read at start and written on /stop.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

final class WorldFile {
	static final String NAME = "level.dat";

	static void save(Host host, Path folder) throws IOException {
		CompoundTag root = new CompoundTag();
		root.putLong("DayTime", host.server.clockManager().getTotalTicks(WorldClocks.OVERWORLD));
		root.putInt("RandomTickSpeed", host.server.getRandomTickSpeed());
		for (var level : host.server.getAllLevels()) {
			root.put(level.dimension().identifier().toString(), saveLevel(level));
		}
		TagValueOutput player = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, host.level().registryAccess());
		host.player.saveWithoutId(player);
		root.put("Player", player.buildResult());
		root.putString("Dimension", host.level().dimension().identifier().toString());
		NbtIo.write(root, folder.resolve(NAME));
	}

	/**
	 * Every block, block entity, biome, scheduled tick and entity of the dimension goes into this
	 * one tag inside level.dat, unlike Minecraft, which keeps chunk data in region files beside
	 * level.dat.
	 */
	private static CompoundTag saveLevel(ServerLevel level) {
		var store = level.store();
		CompoundTag tag = new CompoundTag();
		tag.putLong("GameTime", level.getGameTime());
		tag.putFloat("Rain", store.rainLevel);
		tag.putFloat("Thunder", store.thunderLevel);
		CompoundTag blocks = new CompoundTag();
		store.blocks.forEach((pos, state) -> blocks.putString(pos.toString(), state.toString()));
		tag.put("Blocks", blocks);
		CompoundTag blockEntities = new CompoundTag();
		store.blockEntities.forEach((pos, be) -> blockEntities.put(pos.toString(), be.saveWithoutMetadata(level.registryAccess())));
		tag.put("BlockEntities", blockEntities);
		CompoundTag biomes = new CompoundTag();
		store.biomes.forEach((pos, biome) -> biomes.putString(pos.toString(), Biomes.nameOf(biome)));
		tag.put("Biomes", biomes);
		ListTag ticks = new ListTag();
		for (var t : store.scheduledTicks) {
			CompoundTag tick = new CompoundTag();
			tick.putLong("P", t.pos().asLong());
			tick.putString("B", BuiltInRegistries.BLOCK.getKey(t.block()).toString());
			tick.putLong("D", t.due() - level.getGameTime());
			ticks.add(tick);
		}
		tag.put("Ticks", ticks);
		ListTag entities = new ListTag();
		for (var entity : level.getAllEntities()) {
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
		for (var level : host.server.getAllLevels()) {
			String dimension = level.dimension().identifier().toString();
			loadLevel(level, root.getCompoundOrEmpty(dimension));
			if (dimension.equals(root.getStringOr("Dimension", ""))) {
				host.player.setLevel(level);
			}
		}
		host.player.load(TagValueInput.create(ProblemReporter.DISCARDING, host.level().registryAccess(), root.getCompoundOrEmpty("Player")));
	}

	private static void loadLevel(ServerLevel level, CompoundTag tag) {
		var store = level.store();
		level.setGameTime(tag.getLongOr("GameTime", 0L));
		store.rainLevel = store.oRainLevel = tag.getFloatOr("Rain", 0.0F);
		store.thunderLevel = store.oThunderLevel = tag.getFloatOr("Thunder", 0.0F);
		CompoundTag blocks = tag.getCompoundOrEmpty("Blocks");
		for (String key : blocks.keySet()) {
			BlockPos pos = BlockPos.of(Long.parseLong(key));
			BlockState state = BlockState.parse(blocks.getStringOr(key, "air"));
			store.blocks.put(pos.asLong(), state);
			store.columnTop.merge(ChunkPos.asLong(pos.getX(), pos.getZ()), pos.getY(), Math::max);
			store.sections.computeIfAbsent(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), k -> new HashSet<>()).add(pos.getY() >> 4);
			var be = state.getBlock() instanceof EntityBlock entityBlock ? entityBlock.newBlockEntity(pos, state) : null;
			if (be != null) {
				be.setLevel(level);
				be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(),
						tag.getCompoundOrEmpty("BlockEntities").getCompoundOrEmpty(key)));
				store.blockEntities.put(pos.asLong(), be);
			}
		}
		CompoundTag biomes = tag.getCompoundOrEmpty("Biomes");
		for (String key : biomes.keySet()) {
			store.biomes.put(Long.parseLong(key), Biomes.byName(biomes.getStringOr(key, "plains")));
		}
		for (var t : tag.getListOrEmpty("Ticks")) {
			CompoundTag tick = (CompoundTag) t;
			level.scheduleTick(BlockPos.of(tick.getLongOr("P", 0L)),
					BuiltInRegistries.BLOCK.getValue(Identifier.parse(tick.getStringOr("B", "air"))), (int) tick.getLongOr("D", 0L));
		}
		level.getDataStorage().load(tag.getCompoundOrEmpty("Data"));
		for (var t : tag.getListOrEmpty("Entities")) {
			var entity = EntityType.loadEntityRecursive((CompoundTag) t, level, new EntitySpawnRequest(EntitySpawnReason.LOAD, true), e -> e);
			if (entity != null) {
				level.loadEntity(entity);
			}
		}
	}
}
