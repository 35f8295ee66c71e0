// Stand-in for Minecraft's per-level saved data storage (net.minecraft.world.level.storage.DimensionDataStorage).
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new LinkedHashMap<>();
	private final Map<String, SavedDataType<?>> types = new LinkedHashMap<>();
	private CompoundTag loaded = new CompoundTag();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		String key = type.id().toString();
		SavedData data = cache.get(key);
		if (data == null) {
			data = loaded.contains(key) ? loaded.read(key, type.codec()).orElseGet(type.constructor()) : type.constructor().get();
			cache.put(key, data);
			types.put(key, type);
		}
		return (T) data;
	}

	// Data read from disk: decoded through each type's codec when the mod first asks for it.
	public void load(CompoundTag tag) {
		loaded = tag;
		cache.clear();
		types.clear();
	}

	// Everything loaded or created, encoded through the types' codecs (untouched loaded entries kept).
	public CompoundTag save() {
		for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
			store(entry.getKey(), types.get(entry.getKey()), entry.getValue());
			entry.getValue().setDirty(false);
		}
		return loaded;
	}

	@SuppressWarnings("unchecked")
	private <T extends SavedData> void store(String key, SavedDataType<T> type, SavedData data) {
		loaded.store(key, type.codec(), (T) data);
	}
}
