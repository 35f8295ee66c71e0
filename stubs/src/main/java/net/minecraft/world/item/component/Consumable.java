// Stand-in for Minecraft's consumable item component (net.minecraft.world.item.component.Consumable).
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

public record Consumable(float consumeSeconds, List<MobEffectInstance> effects) {
	public int consumeTicks() {
		return (int) (consumeSeconds * 20.0F);
	}
}
