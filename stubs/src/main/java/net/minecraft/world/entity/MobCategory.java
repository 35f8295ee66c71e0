// Stand-in for Minecraft's mob category (net.minecraft.world.entity.MobCategory).
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER,
	CREATURE,
	AMBIENT,
	MISC
}
