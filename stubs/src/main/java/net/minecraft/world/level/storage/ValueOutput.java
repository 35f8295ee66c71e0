// Stand-in for Minecraft's save writer (net.minecraft.world.level.storage.ValueOutput).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
	void putInt(String key, int value);

	void putFloat(String key, float value);

	void putBoolean(String key, boolean value);

	void putString(String key, String value);

	<T> void store(String key, Codec<T> codec, T value);
}
