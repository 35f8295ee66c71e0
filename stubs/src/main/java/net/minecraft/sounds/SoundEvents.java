// Stand-in for Minecraft's vanilla sound events (net.minecraft.sounds.SoundEvents).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent PILLAGER_AMBIENT = register("entity.pillager.ambient");
	public static final SoundEvent PILLAGER_CELEBRATE = register("entity.pillager.celebrate");
	public static final SoundEvent PILLAGER_HURT = register("entity.pillager.hurt");
	public static final SoundEvent PILLAGER_DEATH = register("entity.pillager.death");
	public static final SoundEvent PUMPKIN_CARVE = register("block.pumpkin.carve");

	private SoundEvents() {
	}

	private static SoundEvent register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
	}
}
