// Stand-in for Minecraft's save reader (net.minecraft.world.level.storage.ValueInput).
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
	int getIntOr(String key, int fallback);

	float getFloatOr(String key, float fallback);

	boolean getBooleanOr(String key, boolean fallback);

	String getStringOr(String key, String fallback);

	<T> Optional<T> read(String key, Codec<T> codec);
}
