// Stand-in for Minecraft's biome keys (net.minecraft.world.level.biome.Biomes), with the built-in biomes by name.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
	public static final ResourceKey<Registry<Biome>> REGISTRY =
			ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome"));
	private static final Map<String, Holder<Biome>> BY_NAME = new LinkedHashMap<>();

	public static final ResourceKey<Biome> PLAINS = register("plains", new Biome(true, 0.8f));
	public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", new Biome(true, 0.0f));
	public static final ResourceKey<Biome> DESERT = register("desert", new Biome(false, 2.0f));
	public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes", new Biome(false, 2.0f));

	private Biomes() {
	}

	private static ResourceKey<Biome> register(String name, Biome biome) {
		ResourceKey<Biome> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
		BY_NAME.put(name, new Holder.Reference<>(key, biome));
		return key;
	}

	// Accepts "plains" or "minecraft:plains"; null when unknown.
	public static Holder<Biome> byName(String name) {
		return BY_NAME.get(name.startsWith("minecraft:") ? name.substring(10) : name);
	}

	public static String nameOf(Holder<Biome> biome) {
		for (Map.Entry<String, Holder<Biome>> entry : BY_NAME.entrySet()) {
			if (entry.getValue() == biome) return entry.getKey();
		}
		return null;
	}

	public static Set<String> names() {
		return BY_NAME.keySet();
	}
}
