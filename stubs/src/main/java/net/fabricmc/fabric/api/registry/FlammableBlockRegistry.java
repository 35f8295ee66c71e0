// Stand-in for Fabric's flammable block registry (net.fabricmc.fabric.api.registry.FlammableBlockRegistry).
package net.fabricmc.fabric.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
	public record Entry(int burnChance, int spreadChance) {
	}

	private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();

	private final Map<Block, Entry> entries = new LinkedHashMap<>();

	public static FlammableBlockRegistry getDefaultInstance() {
		return DEFAULT;
	}

	public void add(Block block, int burnChance, int spreadChance) {
		entries.put(block, new Entry(burnChance, spreadChance));
	}

	public Entry get(Block block) {
		return entries.get(block);
	}
}
