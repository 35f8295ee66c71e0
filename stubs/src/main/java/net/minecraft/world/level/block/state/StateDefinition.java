// Stand-in for Minecraft's state definition: every combination of an owner's property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
	private final O owner;
	private final Map<String, Property<?>> properties;
	private final List<S> states;

	private StateDefinition(O owner, Map<String, Property<?>> properties, List<S> states) {
		this.owner = owner;
		this.properties = properties;
		this.states = states;
	}

	public S any() {
		return states.get(0);
	}

	public Property<?> getProperty(String name) {
		return properties.get(name);
	}

	public interface Factory<O, S> {
		S create(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> all);
	}

	public static final class Builder<O, S> {
		private final O owner;
		private final Map<String, Property<?>> properties = new LinkedHashMap<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public Builder<O, S> add(Property<?>... added) {
			for (Property<?> property : added) {
				if (properties.putIfAbsent(property.getName(), property) != null) {
					throw new IllegalArgumentException(owner + " has duplicate property " + property.getName());
				}
			}
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> factory) {
			List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
			combos.add(new LinkedHashMap<>());
			for (Property<?> property : properties.values()) {
				List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
				for (Map<Property<?>, Comparable<?>> combo : combos) {
					for (Comparable<?> value : property.getPossibleValues()) {
						Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
						extended.put(property, value);
						next.add(extended);
					}
				}
				combos = next;
			}
			Map<Map<Property<?>, Comparable<?>>, S> all = new HashMap<>();
			List<S> states = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> combo : combos) {
				S state = factory.create(owner, Collections.unmodifiableMap(combo), all);
				all.put(combo, state);
				states.add(state);
			}
			return new StateDefinition<>(owner, Collections.unmodifiableMap(properties), List.copyOf(states));
		}
	}
}
