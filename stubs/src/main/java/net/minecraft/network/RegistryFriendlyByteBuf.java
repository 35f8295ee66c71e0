// Stand-in for Minecraft's packet buffer (net.minecraft.network.RegistryFriendlyByteBuf): a growable byte buffer.
package net.minecraft.network;

import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
	private byte[] bytes;
	private int writerIndex;
	private int readerIndex;

	public RegistryFriendlyByteBuf() {
		this(new byte[0]);
	}

	public RegistryFriendlyByteBuf(byte[] contents) {
		this.bytes = contents.clone();
		this.writerIndex = contents.length;
	}

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	public byte[] toByteArray() {
		return Arrays.copyOf(bytes, writerIndex);
	}

	public RegistryFriendlyByteBuf writeByte(int value) {
		if (writerIndex == bytes.length) {
			bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
		}
		bytes[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) {
			throw new IndexOutOfBoundsException("No bytes left to read");
		}
		return bytes[readerIndex++];
	}

	public RegistryFriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		return writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	public RegistryFriendlyByteBuf writeLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			writeByte((int) (value >> shift));
		}
		return this;
	}

	public long readLong() {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | readByte() & 0xFF;
		}
		return value;
	}

	public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) {
		return writeLong(pos.asLong());
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(readLong());
	}
}
