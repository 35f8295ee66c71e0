// Stand-in for Minecraft's stock consumables (net.minecraft.world.item.component.Consumables).
package net.minecraft.world.item.component;

public final class Consumables {
	public static final Consumable DEFAULT_DRINK = new Consumable(1.6F);

	private Consumables() {
	}
}
