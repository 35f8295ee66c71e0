// Stand-in for Minecraft's double NBT tag (net.minecraft.nbt.DoubleTag).
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
	@Override
	public byte getId() {
		return 6;
	}

	@Override
	public Number box() {
		return value;
	}
}
