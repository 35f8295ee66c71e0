// Stand-in for Minecraft's string NBT tag (net.minecraft.nbt.StringTag).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	@Override
	public byte getId() {
		return 8;
	}
}
