// Stand-in for Minecraft's compound NBT tag (net.minecraft.nbt.CompoundTag).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Optional;

import com.mojang.serialization.Codec;

/**
 * Entries keep insertion order because this stub extends LinkedHashMap; Minecraft's CompoundTag is
 * not itself a Map and promises no key order.
 */
public final class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {
	@Override
	public byte getId() {
		return 10;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	public boolean contains(String key) {
		return containsKey(key);
	}

	public void putInt(String key, int value) {
		put(key, new IntTag(value));
	}

	public void putLong(String key, long value) {
		put(key, new LongTag(value));
	}

	public void putFloat(String key, float value) {
		put(key, new FloatTag(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, new ByteTag((byte) (value ? 1 : 0)));
	}

	public void putString(String key, String value) {
		put(key, new StringTag(value));
	}

	private Optional<Tag> find(String key) {
		return Optional.ofNullable(get(key));
	}

	public Optional<CompoundTag> getCompound(String key) {
		return find(key).flatMap(Tag::asCompound);
	}

	public int getIntOr(String key, int fallback) {
		return find(key).flatMap(Tag::asInt).orElse(fallback);
	}

	public long getLongOr(String key, long fallback) {
		return find(key).flatMap(Tag::asLong).orElse(fallback);
	}

	public float getFloatOr(String key, float fallback) {
		return find(key).flatMap(Tag::asFloat).orElse(fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return find(key).flatMap(Tag::asBoolean).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return find(key).flatMap(Tag::asString).orElse(fallback);
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public ListTag getListOrEmpty(String key) {
		return find(key).flatMap(Tag::asList).orElseGet(ListTag::new);
	}

	public <T> Optional<T> read(String key, Codec<T> codec) {
		try {
			return find(key).map(codec::decode);
		} catch (RuntimeException e) {
			return Optional.empty();
		}
	}

	public <T> void store(String key, Codec<T> codec, T value) {
		put(key, codec.encode(value));
	}

	/**
	 * Gives the length of the encoded bytes here, while Minecraft's sizeInBytes is an estimate of
	 * memory use.
	 */
	public int sizeInBytes() {
		return NbtIo.toBytes(this).length;
	}
}
