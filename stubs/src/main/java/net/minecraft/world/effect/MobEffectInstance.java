// Stand-in for Minecraft's active effect (net.minecraft.world.effect.MobEffectInstance).
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class MobEffectInstance {
	/**
	 * Codes only id, duration and amplifier; Minecraft also keeps ambient and visibility flags.
	 */
	public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("id").forGetter(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.effect).toString()),
			Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
			Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier)
	).apply(i, (id, duration, amplifier) ->
			new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getValue(Identifier.parse(id)), duration, amplifier)));

	private final MobEffect effect;
	private int duration;
	private final int amplifier;

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration) {
		this(effect.value(), duration, 0);
	}

	public MobEffect getEffect() {
		return effect;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	/**
	 * Here -1 also ends; Minecraft treats it as infinite.
	 */
	public boolean tick() {
		return --duration > 0;
	}
}
