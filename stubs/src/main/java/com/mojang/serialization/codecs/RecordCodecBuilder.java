// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang.serialization.codecs.RecordCodecBuilder).
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return builder.apply(new Instance<>()).codec.codec();
	}

	public interface F3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	public interface F4<A, B, C, D, R> {
		R apply(A a, B b, C c, D d);
	}

	public interface F5<A, B, C, D, E, R> {
		R apply(A a, B b, C c, D d, E e);
	}

	private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
			@Override
			public void encode(O value, CompoundTag into) {
				fields.forEach(field -> field.encodeFrom(value, into));
			}

			@Override
			public O decode(CompoundTag from) {
				// Decodes each field in group order and throws on the first failure, while the
				// real builder returns a DataResult error instead.
				return constructor.apply(fields.stream().map(field -> field.codec.decode(from)).toArray());
			}
		});
	}

	private void encodeFrom(O value, CompoundTag into) {
		codec.encode(getter.apply(value), into);
	}

	public static final class Instance<O> {
		/**
		 * Only two to five fields are offered, while the real Instance groups up to sixteen.
		 */
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new P2<>(List.of(a, b));
		}

		public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
			return new P3<>(List.of(a, b, c));
		}

		public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
				RecordCodecBuilder<O, D> d) {
			return new P4<>(List.of(a, b, c, d));
		}

		public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
				RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
			return new P5<>(List.of(a, b, c, d, e));
		}
	}

	@SuppressWarnings("unchecked")
	public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> f) {
			return build(fields, v -> f.apply((A) v[0], (B) v[1]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, F3<A, B, C, O> f) {
			return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, F4<A, B, C, D, O> f) {
			return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P5<O, A, B, C, D, E>(List<RecordCodecBuilder<O, ?>> fields) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, F5<A, B, C, D, E, O> f) {
			return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
		}
	}
}
