// Stand-in for Minecraft's per-level environment attribute lookup (net.minecraft.world.attribute.EnvironmentAttributeSystem).
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;

public class EnvironmentAttributeSystem {
	private final Map<EnvironmentAttribute<?>, Object> values = new HashMap<>();

	public <T> void set(EnvironmentAttribute<T> attribute, T value) {
		values.put(attribute, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
		return (T) values.getOrDefault(attribute, attribute.defaultValue());
	}
}
