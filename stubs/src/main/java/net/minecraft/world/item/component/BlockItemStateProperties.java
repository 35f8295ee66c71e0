// Stand-in for Minecraft's block-state item component (net.minecraft.world.item.component.BlockItemStateProperties).
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Keyed by Property objects here, unlike Minecraft, whose map holds property-name strings that
 * apply parses.
 */
public record BlockItemStateProperties(Map<Property<?>, Comparable<?>> properties) {
	public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

	public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
		Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(properties);
		copy.put(property, value);
		return new BlockItemStateProperties(copy);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public BlockState apply(BlockState state) {
		for (Map.Entry<Property<?>, Comparable<?>> entry : properties.entrySet()) {
			if (state.hasProperty(entry.getKey())) {
				state = state.setValue((Property) entry.getKey(), (Comparable) entry.getValue());
			}
		}
		return state;
	}
}
