// Stand-in for DataFixerUpper's Codec (com.mojang.serialization.Codec), encoding to and from NBT tags only.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Tag encode(A value);

	A decode(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
		return new Codec<>() {
			@Override
			public Tag encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Tag tag) {
				return decoder.apply(tag);
			}
		};
	}

	private static IllegalArgumentException bad(String expected, Tag tag) {
		return new IllegalArgumentException("Expected " + expected + " but got " + tag);
	}

	Codec<Integer> INT = of(IntTag::valueOf, t -> t.asInt().orElseThrow(() -> bad("a number", t)));
	Codec<Long> LONG = of(LongTag::valueOf, t -> t.asLong().orElseThrow(() -> bad("a number", t)));
	Codec<Float> FLOAT = of(FloatTag::valueOf, t -> t.asFloat().orElseThrow(() -> bad("a number", t)));
	Codec<Double> DOUBLE = of(DoubleTag::valueOf, t -> t.asDouble().orElseThrow(() -> bad("a number", t)));
	Codec<Boolean> BOOL = of(b -> ByteTag.valueOf((byte) (b ? 1 : 0)),
			t -> t.asBoolean().orElseThrow(() -> bad("a boolean", t)));
	Codec<String> STRING = of(StringTag::valueOf, t -> t.asString().orElseThrow(() -> bad("a string", t)));

	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, Integer> check = value -> {
			if (value < min || value > max) {
				throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
			}
			return value;
		};
		return INT.xmap(check, check);
	}

	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return of(values -> {
			ListTag list = new ListTag();
			for (A value : values) {
				list.add(element.encode(value));
			}
			return list;
		}, tag -> {
			List<A> values = new ArrayList<>();
			for (Tag item : tag.asList().orElseThrow(() -> bad("a list", tag))) {
				values.add(element.decode(item));
			}
			return values;
		});
	}

	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		Codec<A> base = this;
		return of(value -> base.encode(from.apply(value)), tag -> to.apply(base.decode(tag)));
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> codec = this;
		return new MapCodec<>() {
			@Override
			public void encode(A value, CompoundTag into) {
				into.put(name, codec.encode(value));
			}

			@Override
			public A decode(CompoundTag from) {
				Tag tag = from.get(name);
				if (tag == null) {
					throw new IllegalArgumentException("No key " + name + " in " + from);
				}
				return codec.decode(tag);
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A fallback) {
		Codec<A> codec = this;
		return new MapCodec<>() {
			@Override
			public void encode(A value, CompoundTag into) {
				into.put(name, codec.encode(value));
			}

			@Override
			public A decode(CompoundTag from) {
				Tag tag = from.get(name);
				return tag == null ? fallback : codec.decode(tag);
			}
		};
	}
}
