// Stand-in for Minecraft's NBT file reading and writing (net.minecraft.nbt.NbtIo).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
	private NbtIo() {
	}

	public static void write(CompoundTag tag, Path path) throws IOException {
		Files.createDirectories(path.getParent());
		Files.write(path, toBytes(tag));
	}

	public static CompoundTag read(Path path) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
			return (CompoundTag) readTag(in, in.readByte());
		}
	}

	static byte[] toBytes(Tag tag) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			// The root tag is written with no name after its id here, and read back the same way;
			// Minecraft's format puts a name string after the root id, so its files and these do
			// not match.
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
				// Each list element carries its own type byte here, with only the size as header;
				// Minecraft's list writes one element type byte before the size and none per
				// element.
				out.writeInt(t.size());
				for (Tag element : t) {
					out.writeByte(element.getId());
					writeTag(out, element);
				}
			}
			case CompoundTag t -> {
				for (String key : t.keySet()) {
					out.writeByte(t.get(key).getId());
					out.writeUTF(key);
					writeTag(out, t.get(key));
				}
				out.writeByte(0);
			}
			default -> throw new IOException("Unknown tag " + tag.getClass());
		}
	}

	private static Tag readTag(DataInput in, byte id) throws IOException {
		return switch (id) {
			case 1 -> new ByteTag(in.readByte());
			case 3 -> new IntTag(in.readInt());
			case 4 -> new LongTag(in.readLong());
			case 5 -> new FloatTag(in.readFloat());
			case 6 -> new DoubleTag(in.readDouble());
			case 8 -> new StringTag(in.readUTF());
			case 9 -> {
				ListTag list = new ListTag();
				for (int size = in.readInt(); size > 0; size--) {
					list.add(readTag(in, in.readByte()));
				}
				yield list;
			}
			case 10 -> {
				CompoundTag compound = new CompoundTag();
				for (byte type = in.readByte(); type != 0; type = in.readByte()) {
					compound.put(in.readUTF(), readTag(in, type));
				}
				yield compound;
			}
			default -> throw new IOException("Unknown tag id " + id);
		};
	}
}
