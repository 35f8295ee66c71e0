// Stand-in for Minecraft's damage source factory (net.minecraft.world.damagesource.DamageSources).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
	private final DamageSource genericKill = new DamageSource("genericKill", null);

	public DamageSource genericKill() {
		return genericKill;
	}

	public DamageSource playerAttack(Player player) {
		return new DamageSource("player", player);
	}
}
