// Stand-in for Minecraft's entity attribute table (net.minecraft.world.entity.ai.attributes.AttributeMap).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

	public AttributeMap(AttributeSupplier supplier) {
		supplier.values().forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
	}

	public AttributeInstance getInstance(Attribute attribute) {
		return instances.get(attribute);
	}

	public double getValue(Attribute attribute) {
		// Missing attribute gives NullPointerException; vanilla throws IllegalArgumentException.
		return instances.get(attribute).getValue();
	}
}
