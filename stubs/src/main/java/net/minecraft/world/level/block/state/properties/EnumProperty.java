// Stand-in for Minecraft's enum block state property (values named in lower case).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
	private EnumProperty(String name, List<T> values) {
		super(name, values);
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
		return create(name, type, type.getEnumConstants());
	}

	@SafeVarargs
	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type, T... values) {
		return new EnumProperty<>(name, List.of(values));
	}

	/**
	 * Lower-cased constant name, not getSerializedName as in Minecraft.
	 */
	@Override
	public String getName(T value) {
		return value.name().toLowerCase(Locale.ROOT);
	}
}
