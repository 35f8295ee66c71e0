// Stand-in for Minecraft's integer block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
	private IntegerProperty(String name, List<Integer> values) {
		super(name, Integer.class, values);
	}

	public static IntegerProperty create(String name, int min, int max) {
		if (max < min) {
			throw new IllegalArgumentException("Max value of " + name + " must be at least the min value");
		}
		List<Integer> values = new ArrayList<>();
		for (int i = min; i <= max; i++) {
			values.add(i);
		}
		return new IntegerProperty(name, values);
	}
}
