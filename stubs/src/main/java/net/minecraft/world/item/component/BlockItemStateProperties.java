// Stand-in for Minecraft's block-state item component (net.minecraft.world.item.component.BlockItemStateProperties).
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<Property<?>, Comparable<?>> properties) {
	public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

	public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
		Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(properties);
		copy.put(property, value);
		return new BlockItemStateProperties(Map.copyOf(copy));
	}

	public BlockState apply(BlockState state) {
		for (Map.Entry<Property<?>, Comparable<?>> entry : properties.entrySet()) {
			state = set(state, entry.getKey(), entry.getValue());
		}
		return state;
	}

	public boolean isEmpty() {
		return properties.isEmpty();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, Comparable<?> value) {
		return state.hasProperty(property) ? state.setValue(property, (T) value) : state;
	}
}
