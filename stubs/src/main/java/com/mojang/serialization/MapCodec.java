// Stand-in for DataFixerUpper's MapCodec (com.mojang.serialization.MapCodec): fields of a compound tag.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
	public abstract void encode(A value, CompoundTag into);

	public abstract A decode(CompoundTag from);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(getter, this);
	}

	public Codec<A> codec() {
		return Codec.of(value -> {
			CompoundTag tag = new CompoundTag();
			encode(value, tag);
			return tag;
		}, tag -> decode(tag.asCompound().orElseThrow()));
	}
}
