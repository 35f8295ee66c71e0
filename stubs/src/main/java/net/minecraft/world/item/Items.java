// Stand-in for Minecraft's vanilla items (net.minecraft.world.item.Items).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", new Item(properties("air")));
	public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(properties("glass_bottle")));
	public static final Item SHEARS = register("shears", new Item(properties("shears").durability(238)));
	public static final Item EGG = register("egg", new Item(properties("egg").stacksTo(16)));

	static {
		Item.BY_BLOCK.put(Blocks.AIR, AIR);
		for (Block block : BuiltInRegistries.BLOCK) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(block);
			if (block != Blocks.AIR && id != null) {
				register(id.getPath(), new BlockItem(block, properties(id.getPath()).useBlockDescriptionPrefix()));
			}
		}
	}

	private Items() {
	}

	private static Item.Properties properties(String name) {
		return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
	}

	private static Item register(String name, Item item) {
		Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
		return item;
	}
}
