// Stand-in for Minecraft's stock consumables (net.minecraft.world.item.component.Consumables).
package net.minecraft.world.item.component;

import java.util.List;

public final class Consumables {
	public static final Consumable DEFAULT_FOOD = new Consumable(1.6F, List.of());
	public static final Consumable DEFAULT_DRINK = new Consumable(1.6F, List.of());

	private Consumables() {
	}
}
