// Stand-in for Minecraft's NBT tag (net.minecraft.nbt.Tag).
package net.minecraft.nbt;

import java.util.Optional;

public interface Tag {
	byte getId();

	default Tag copy() {
		return this;
	}

	private Optional<Number> asNumber() {
		return this instanceof NumericTag numeric ? Optional.of(numeric.box()) : Optional.empty();
	}

	default Optional<Integer> asInt() {
		return asNumber().map(Number::intValue);
	}

	default Optional<Long> asLong() {
		return asNumber().map(Number::longValue);
	}

	default Optional<Float> asFloat() {
		return asNumber().map(Number::floatValue);
	}

	default Optional<Double> asDouble() {
		return asNumber().map(Number::doubleValue);
	}

	default Optional<Boolean> asBoolean() {
		return asNumber().map(number -> number.byteValue() != 0);
	}

	default Optional<String> asString() {
		return this instanceof StringTag string ? Optional.of(string.value()) : Optional.empty();
	}

	default Optional<CompoundTag> asCompound() {
		return this instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
	}

	default Optional<ListTag> asList() {
		return this instanceof ListTag list ? Optional.of(list) : Optional.empty();
	}
}
