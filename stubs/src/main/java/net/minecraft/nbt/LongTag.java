// Stand-in for Minecraft's long NBT tag (net.minecraft.nbt.LongTag).
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
	@Override
	public byte getId() {
		return 4;
	}

	@Override
	public Number box() {
		return value;
	}
}
