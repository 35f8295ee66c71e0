// Stand-in for Minecraft's vanilla entity types (net.minecraft.world.entity.EntityTypes).
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = register("block_display",
			EntityType.Builder.of(Display.BlockDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
			EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<ItemEntity> ITEM = register("item",
			EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
	/**
	 * No eye height set, so it is 0.595, not Minecraft's 0.644.
	 */
	public static final EntityType<Chicken> CHICKEN = register("chicken",
			EntityType.Builder.of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
	public static final EntityType<Player> PLAYER = register("player",
			EntityType.Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));

	static {
		// Minecraft fills this table inside its default-attributes class; here registering types
		// fills it.
		DefaultAttributes.put(CHICKEN, Chicken.createAttributes().build());
		DefaultAttributes.put(PLAYER, Player.createAttributes().build());
	}

	private EntityTypes() {
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
	}
}
