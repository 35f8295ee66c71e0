// Stand-in for Minecraft's environment attribute list (net.minecraft.world.attribute.EnvironmentAttributes).
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
	public static final EnvironmentAttribute<Float> CLOUD_HEIGHT = new EnvironmentAttribute<>(192.33F);

	private EnvironmentAttributes() {
	}
}
