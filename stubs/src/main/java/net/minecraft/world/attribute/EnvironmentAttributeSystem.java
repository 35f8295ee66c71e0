// Stand-in for Minecraft's per-level environment attribute lookup (net.minecraft.world.attribute.EnvironmentAttributeSystem).
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;

public class EnvironmentAttributeSystem {
	/**
	 * Always the default here; Minecraft resolves it per position.
	 */
	public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
		return attribute.defaultValue();
	}
}
