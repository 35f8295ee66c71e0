// Stand-in for Minecraft's damage source (net.minecraft.world.damagesource.DamageSource).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String msgId, Entity causingEntity) {
}
