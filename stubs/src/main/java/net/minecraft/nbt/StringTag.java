// Stand-in for Minecraft's string NBT tag (net.minecraft.nbt.StringTag).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	@Override
	public byte getId() {
		return 8;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public String toString() {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
