// Stand-in for Minecraft's per-level saved data storage (net.minecraft.world.level.storage.DimensionDataStorage).
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
	private CompoundTag loaded = new CompoundTag();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type, key -> loaded.read(type.id().toString(), type.codec()).orElseGet(type.constructor()));
	}

	public void load(CompoundTag tag) {
		loaded = tag;
		cache.clear();
	}

	public CompoundTag save() {
		cache.forEach(this::store);
		return loaded;
	}

	@SuppressWarnings("unchecked")
	private <T extends SavedData> void store(SavedDataType<T> type, SavedData data) {
		loaded.store(type.id().toString(), type.codec(), (T) data);
	}
}
