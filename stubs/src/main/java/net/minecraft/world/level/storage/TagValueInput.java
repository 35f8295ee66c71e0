// Stand-in for Minecraft's tag-backed save reader (net.minecraft.world.level.storage.TagValueInput).
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public record TagValueInput(CompoundTag tag) implements ValueInput {
	/**
	 * Reporter and registries are ignored here; Minecraft reads through registry-aware ops.
	 */
	public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
		return new TagValueInput(tag);
	}

	@Override
	public int getIntOr(String key, int fallback) {
		return tag.getIntOr(key, fallback);
	}

	@Override
	public float getFloatOr(String key, float fallback) {
		return tag.getFloatOr(key, fallback);
	}

	@Override
	public boolean getBooleanOr(String key, boolean fallback) {
		return tag.getBooleanOr(key, fallback);
	}

	@Override
	public String getStringOr(String key, String fallback) {
		return tag.getStringOr(key, fallback);
	}

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return tag.read(key, codec);
	}
}
