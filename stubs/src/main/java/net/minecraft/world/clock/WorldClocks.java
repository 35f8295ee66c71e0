// Stand-in for Minecraft's world clock keys (net.minecraft.world.clock.WorldClocks).
package net.minecraft.world.clock;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WorldClocks {
	public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(
			ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("world_clock")), Identifier.withDefaultNamespace("overworld"));
}
