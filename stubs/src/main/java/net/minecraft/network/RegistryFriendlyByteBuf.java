// Stand-in for Minecraft's packet buffer (net.minecraft.network.RegistryFriendlyByteBuf): bytes read back in order.
package net.minecraft.network;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
	private final ArrayDeque<Byte> bytes = new ArrayDeque<>();

	public RegistryFriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			bytes.add((byte) (value & 0x7F | 0x80));
			value >>>= 7;
		}
		bytes.add((byte) value);
		return this;
	}

	/**
	 * Any number of continuation bytes is accepted here, unlike Minecraft's readVarInt, which
	 * throws once a VarInt runs past five bytes.
	 */
	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = bytes.remove();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			bytes.add((byte) (pos.asLong() >> shift));
		}
		return this;
	}

	public BlockPos readBlockPos() {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | bytes.remove() & 0xFF;
		}
		return BlockPos.of(value);
	}
}
