// Stand-in for DataFixerUpper's Codec (com.mojang.serialization.Codec), encoding to and from NBT tags only.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Codec<Integer> INT = of(IntTag::new, tag -> tag.asInt().orElseThrow());
	Codec<Long> LONG = of(LongTag::new, tag -> tag.asLong().orElseThrow());
	Codec<Float> FLOAT = of(FloatTag::new, tag -> tag.asFloat().orElseThrow());
	Codec<Double> DOUBLE = of(DoubleTag::new, tag -> tag.asDouble().orElseThrow());
	Codec<String> STRING = of(StringTag::new, tag -> tag.asString().orElseThrow());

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
		return of(values -> {
			ListTag list = new ListTag();
			values.forEach(value -> list.add(encode(value)));
			return list;
		}, tag -> tag.asList().orElseThrow().stream().map(this::decode).toList());
	}

	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
	}

	default MapCodec<A> fieldOf(String name) {
		return optionalFieldOf(name, null);
	}

	default MapCodec<A> optionalFieldOf(String name, A fallback) {
		return new MapCodec<>() {
			@Override
			public void encode(A value, CompoundTag into) {
				// Writes the field even when it equals the fallback, while the real
				// optionalFieldOf leaves it out.
				into.put(name, Codec.this.encode(value));
			}

			@Override
			public A decode(CompoundTag from) {
				Tag tag = from.get(name);
				// A null fallback makes the field required, so a missing key throws here, while a
				// real codec returns an error result.
				if (tag == null && fallback == null) {
					throw new IllegalArgumentException("No key " + name + " in " + from);
				}
				return tag == null ? fallback : Codec.this.decode(tag);
			}
		};
	}
}
