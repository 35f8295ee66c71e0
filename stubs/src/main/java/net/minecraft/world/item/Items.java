// Stand-in for Minecraft's vanilla items (net.minecraft.world.item.Items).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
	public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
	public static final Item EGG = register("egg", new Item(new Item.Properties().stacksTo(16)));

	static {
		// Every block but air gets a plain BlockItem here, unlike Minecraft, where some blocks
		// have no item.
		for (Block block : BuiltInRegistries.BLOCK) {
			if (block != Blocks.AIR) {
				String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
				register(name, new BlockItem(block, new Item.Properties().useBlockDescriptionPrefix()));
			}
		}
	}

	private Items() {
	}

	private static Item register(String name, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
	}
}
