// Stand-in for Minecraft's NBT file reading and writing (net.minecraft.nbt.NbtIo).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
	private NbtIo() {
	}

	public static void write(CompoundTag tag, Path path) throws IOException {
		if (path.getParent() != null) {
			Files.createDirectories(path.getParent());
		}
		try (OutputStream out = Files.newOutputStream(path)) {
			out.write(toBytes(tag));
		}
	}

	public static CompoundTag read(Path path) throws IOException {
		try (InputStream in = Files.newInputStream(path)) {
			DataInputStream data = new DataInputStream(new BufferedInputStream(in));
			Tag tag = readTag(data, data.readByte());
			if (!(tag instanceof CompoundTag compound)) {
				throw new IOException("Root tag must be a compound: " + path);
			}
			return compound;
		}
	}

	static byte[] toBytes(Tag tag) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(tag.getId());
			writeTag(out, tag);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	private static void writeTag(DataOutput out, Tag tag) throws IOException {
		switch (tag) {
			case ByteTag t -> out.writeByte(t.value());
			case IntTag t -> out.writeInt(t.value());
			case LongTag t -> out.writeLong(t.value());
			case FloatTag t -> out.writeFloat(t.value());
			case DoubleTag t -> out.writeDouble(t.value());
			case StringTag t -> out.writeUTF(t.value());
			case ListTag t -> {
				out.writeInt(t.size());
				for (Tag element : t) {
					out.writeByte(element.getId());
					writeTag(out, element);
				}
			}
			case CompoundTag t -> {
				for (String key : t.keySet()) {
					Tag element = t.get(key);
					out.writeByte(element.getId());
					out.writeUTF(key);
					writeTag(out, element);
				}
				out.writeByte(0);
			}
			default -> throw new IOException("Unknown tag " + tag.getClass());
		}
	}

	private static Tag readTag(DataInput in, byte id) throws IOException {
		switch (id) {
			case 1:
				return ByteTag.valueOf(in.readByte());
			case 3:
				return IntTag.valueOf(in.readInt());
			case 4:
				return LongTag.valueOf(in.readLong());
			case 5:
				return FloatTag.valueOf(in.readFloat());
			case 6:
				return DoubleTag.valueOf(in.readDouble());
			case 8:
				return StringTag.valueOf(in.readUTF());
			case 9: {
				ListTag list = new ListTag();
				int size = in.readInt();
				for (int i = 0; i < size; i++) {
					list.add(readTag(in, in.readByte()));
				}
				return list;
			}
			case 10: {
				CompoundTag compound = new CompoundTag();
				for (byte type = in.readByte(); type != 0; type = in.readByte()) {
					String key = in.readUTF();
					compound.put(key, readTag(in, type));
				}
				return compound;
			}
			default:
				throw new IOException("Unknown tag id " + id);
		}
	}
}
