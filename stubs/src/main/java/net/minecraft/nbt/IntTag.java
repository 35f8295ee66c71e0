// Stand-in for Minecraft's int NBT tag (net.minecraft.nbt.IntTag).
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
	@Override
	public byte getId() {
		return 3;
	}

	@Override
	public Number box() {
		return value;
	}
}
