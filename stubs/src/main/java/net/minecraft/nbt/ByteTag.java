// Stand-in for Minecraft's byte NBT tag (net.minecraft.nbt.ByteTag).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
	@Override
	public byte getId() {
		return 1;
	}

	@Override
	public Number box() {
		return value;
	}
}
