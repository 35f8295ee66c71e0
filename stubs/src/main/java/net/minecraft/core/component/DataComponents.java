// Stand-in for Minecraft's item data component keys (net.minecraft.core.component.DataComponents).
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = create("custom_data");
	public static final DataComponentType<Component> ITEM_NAME = create("item_name");
	public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = create("block_state");

	private static <T> DataComponentType<T> create(String name) {
		return new DataComponentType<>(Identifier.withDefaultNamespace(name));
	}
}
