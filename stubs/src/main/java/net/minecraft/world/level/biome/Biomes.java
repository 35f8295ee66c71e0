// Stand-in for Minecraft's biome keys (net.minecraft.world.level.biome.Biomes), with the built-in biomes by name.
package net.minecraft.world.level.biome;

import java.util.Map;

import net.minecraft.core.Holder;

public final class Biomes {
	private static final Map<String, Holder<Biome>> BY_NAME = Map.of(
			"plains", Holder.direct(new Biome(true, 0.8f)),
			"snowy_plains", Holder.direct(new Biome(true, 0.0f)),
			"desert", Holder.direct(new Biome(false, 2.0f)),
			"nether_wastes", Holder.direct(new Biome(false, 2.0f)));

	public static Holder<Biome> byName(String name) {
		// Unknown names give null; only these four biomes exist here, unlike Minecraft's full set.
		return BY_NAME.get(name.startsWith("minecraft:") ? name.substring(10) : name);
	}

	public static String nameOf(Holder<Biome> biome) {
		return BY_NAME.entrySet().stream().filter(entry -> entry.getValue() == biome).findFirst().orElseThrow().getKey();
	}
}
