// Stand-in for Minecraft's vanilla attributes (net.minecraft.world.entity.ai.attributes.Attributes).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute(20.0, 1.0, 1024.0);
	public static final Attribute MOVEMENT_SPEED = new Attribute(0.7, 0.0, 1024.0);
	public static final Attribute ATTACK_DAMAGE = new Attribute(2.0, 0.0, 2048.0);

	private Attributes() {
	}
}
