// Stand-in for Minecraft's compound NBT tag (net.minecraft.nbt.CompoundTag).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

public final class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override
	public byte getId() {
		return 10;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
		return copy;
	}

	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public void putInt(String key, int value) {
		tags.put(key, IntTag.valueOf(value));
	}

	public void putLong(String key, long value) {
		tags.put(key, LongTag.valueOf(value));
	}

	public void putFloat(String key, float value) {
		tags.put(key, FloatTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		tags.put(key, DoubleTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	private Optional<Tag> find(String key) {
		return Optional.ofNullable(tags.get(key));
	}

	public Optional<Integer> getInt(String key) {
		return find(key).flatMap(Tag::asInt);
	}

	public Optional<Long> getLong(String key) {
		return find(key).flatMap(Tag::asLong);
	}

	public Optional<Float> getFloat(String key) {
		return find(key).flatMap(Tag::asFloat);
	}

	public Optional<Double> getDouble(String key) {
		return find(key).flatMap(Tag::asDouble);
	}

	public Optional<Boolean> getBoolean(String key) {
		return find(key).flatMap(Tag::asBoolean);
	}

	public Optional<String> getString(String key) {
		return find(key).flatMap(Tag::asString);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return find(key).flatMap(Tag::asCompound);
	}

	public Optional<ListTag> getList(String key) {
		return find(key).flatMap(Tag::asList);
	}

	public int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	public long getLongOr(String key, long fallback) {
		return getLong(key).orElse(fallback);
	}

	public float getFloatOr(String key, float fallback) {
		return getFloat(key).orElse(fallback);
	}

	public double getDoubleOr(String key, double fallback) {
		return getDouble(key).orElse(fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return getBoolean(key).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public ListTag getListOrEmpty(String key) {
		return getList(key).orElseGet(ListTag::new);
	}

	public <T> Optional<T> read(String key, Codec<T> codec) {
		Tag tag = tags.get(key);
		if (tag == null) {
			return Optional.empty();
		}
		try {
			return Optional.of(codec.decode(tag));
		} catch (RuntimeException e) {
			return Optional.empty();
		}
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		tags.put(key, codec.encode(value));
	}

	public int sizeInBytes() {
		return NbtIo.toBytes(this).length;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder("{");
		tags.forEach((key, tag) -> out.append(out.length() > 1 ? "," : "").append(key).append(':').append(tag));
		return out.append('}').toString();
	}
}
