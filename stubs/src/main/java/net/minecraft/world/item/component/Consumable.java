// Stand-in for Minecraft's consumable item component (net.minecraft.world.item.component.Consumable).
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds) {
	public int consumeTicks() {
		return (int) (consumeSeconds * 20.0F);
	}
}
