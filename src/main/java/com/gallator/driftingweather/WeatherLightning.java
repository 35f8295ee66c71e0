/*
 * Spawns a visual-only lightning bolt at a block when the level is the overworld, the field shows
 * thunder over the block at the current tick, and the level reports rain there; returns whether
 * the bolt entity was added.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;

/** Spawns visual-only lightning where the weather field holds thunder. */
public final class WeatherLightning {
    private WeatherLightning() {
    }

    public static boolean strike(ServerLevel level, BlockPos pos) {
        // The field is sampled at the block's centre with no partial tick.
        if (!WeatherRules.active(level)
                || WeatherField.kind(pos.getX() + 0.5, pos.getZ() + 0.5, level.getGameTime(), 0.0D)
                != WeatherField.THUNDER
                || !level.isRainingAt(pos)) {
            return false;
        }

        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        if (bolt == null) {
            return false;
        }
        // The bolt is placed at the bottom centre of the block before it is added.
        bolt.snapTo(Vec3.atBottomCenterOf(pos));
        bolt.setVisualOnly(true);
        return level.addFreshEntity(bolt);
    }
}
