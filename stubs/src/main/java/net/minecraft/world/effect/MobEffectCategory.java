// Stand-in for Minecraft's effect category (net.minecraft.world.effect.MobEffectCategory).
package net.minecraft.world.effect;

public enum MobEffectCategory {
	BENEFICIAL
}
