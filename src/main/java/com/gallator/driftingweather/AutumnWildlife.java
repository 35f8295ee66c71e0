/*
 * Registers two entity types, a fire-immune monster and an ambient bird, gives them default
 * attributes, and spawns flocks of birds ahead of players. tick decides every 1200 game ticks
 * whether a player needs a flock, and birds places that flock in a V formation.
 */
package com.gallator.driftingweather;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.monster.Monster;

/** Autumn mobs and flocks of migrating birds near players. */
public final class AutumnWildlife {
	public static final ContentRegistry<EntityType<?>> TYPES =
		new ContentRegistry<>(BuiltInRegistries.ENTITY_TYPE);
	public static final ContentRegistry.Entry<EntityType<Pumpking>> PUMPKING = TYPES.register("pumpking",
		() -> EntityType.Builder.of(Pumpking::new, MobCategory.MONSTER).sized(0.52F, 0.52F)
			.clientTrackingRange(16).fireImmune().build(ResourceKey.create(Registries.ENTITY_TYPE,
				AutumnContent.id("pumpking"))));
	public static final ContentRegistry.Entry<EntityType<MigratingBird>> BIRD = TYPES.register(
		"migrating_bird", () -> EntityType.Builder.of(MigratingBird::new, MobCategory.AMBIENT)
			.sized(0.45F, 0.35F).clientTrackingRange(20).updateInterval(3)
			.build(ResourceKey.create(Registries.ENTITY_TYPE, AutumnContent.id("migrating_bird"))));

	private AutumnWildlife() {
	}

	public static void install() {
		// Birds reuse chicken attributes, while the pumpking starts from monster defaults with
		// raised health, speed and damage.
		FabricDefaultAttributeRegistry.register(BIRD.get(), Chicken.createAttributes());
		FabricDefaultAttributeRegistry.register(PUMPKING.get(), Monster.createMonsterAttributes()
			.add(Attributes.MAX_HEALTH, 120)
			.add(Attributes.MOVEMENT_SPEED, 0.2)
			.add(Attributes.ATTACK_DAMAGE, 6));
	}

	/**
	 * Spawns up to seven birds in a V whose point is 64 blocks north of the player and 24 above,
	 * kept 4 below the level's top. Bird i sits row = (i+1)/2 rows further north, with odd i to
	 * the east and even i to the west, 3 blocks per row. That gives offsets (0,0), (+3,-3),
	 * (-3,-3), (+6,-6) and so on. Unloaded or non-air spots are skipped, and the result counts
	 * only birds actually added.
	 */
	public static int birds(ServerLevel level, ServerPlayer player) {
		int spawned = 0;
		double x = player.getX();
		double y = Math.min(level.getMaxY() - 4, player.getY() + 24);
		double z = player.getZ() - 64;
		for (int i = 0; i < 7; i++) {
			int row = (i + 1) / 2;
			double sideOffset = i == 0 ? 0 : (i % 2 == 0 ? -1 : 1) * row * 3;
			BlockPos position = BlockPos.containing(x + sideOffset, y, z - row * 3);
			if (!level.hasChunkAt(position) || !level.getBlockState(position).isAir()) {
				continue;
			}
			var bird = BIRD.get().create(level, EntitySpawnReason.EVENT);
			if (bird != null) {
				bird.setPos(x + sideOffset, y, z - row * 3);
				if (level.addFreshEntity(bird)) {
					spawned++;
				}
			}
		}
		return spawned;
	}

	public static void tick(ServerLevel level) {
		// Runs only when game time is 100 past a multiple of 1200.
		if (level.getGameTime() % 1200L != 100L) {
			return;
		}
		for (var player : level.players()) {
			// Only the first player found with fewer than seven birds within 192 blocks gets a
			// flock, so at most one flock spawns per run.
			if (level.getEntitiesOfClass(MigratingBird.class, player.getBoundingBox().inflate(192)).size()
					< 7) {
				birds(level, player);
				return;
			}
		}
	}
}
