// Stand-in for Minecraft's float NBT tag (net.minecraft.nbt.FloatTag).
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	@Override
	public byte getId() {
		return 5;
	}

	@Override
	public Number box() {
		return value;
	}
}
