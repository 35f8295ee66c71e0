// Stand-in for Minecraft's vanilla sound events (net.minecraft.sounds.SoundEvents).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent PILLAGER_AMBIENT = create("entity.pillager.ambient");
	public static final SoundEvent PILLAGER_CELEBRATE = create("entity.pillager.celebrate");
	public static final SoundEvent PILLAGER_HURT = create("entity.pillager.hurt");
	public static final SoundEvent PILLAGER_DEATH = create("entity.pillager.death");
	public static final SoundEvent PUMPKIN_CARVE = create("block.pumpkin.carve");

	/**
	 * Unlike Minecraft, the event is built but never registered.
	 */
	private static SoundEvent create(String name) {
		return new SoundEvent(Identifier.withDefaultNamespace(name));
	}
}
