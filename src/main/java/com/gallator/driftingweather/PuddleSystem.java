/*
 * Keeps puddles as tagged block-display entities, backed by a per-level stored map from packed
 * position to a record of position, expiry tick and entity UUID. Rain sampling goes rainSample,
 * then ground, then create, and every change to the store re-picks the connection variant on the
 * changed cell and its four horizontal neighbours. tick runs once every 20 game ticks while the
 * weather is active. It first maintains a rotating window of stored records, then samples rain
 * around each player. The load hook in install throws away any tagged display that the store no
 * longer vouches for.
 */
package com.gallator.driftingweather;

import com.gallator.driftingweather.mixin.PuddleDisplayAccessor;
import com.gallator.driftingweather.mixin.PuddleVisibilityAccessor;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Puddles stored as durable display entities. */
public final class PuddleSystem {
    /**
     * Per-level start offset into the snapshot of stored puddles, advanced each run so maintenance
     * rotates through all of them; weak keys let a level's entry go once the level is otherwise
     * unreferenced.
     */
    private static final Map<ServerLevel,Long> cursor = new WeakHashMap<>();

    /** Discards loaded puddle displays that no longer match a stored, unexpired puddle. */
    public static void install() {
        ServerEntityEvents.ALLOW_LOAD.register((entity, level, reason, loading) -> {
            // Entities outside a load, untagged entities and non-block-displays pass through
            // untouched.
            if (!loading || !(entity instanceof Display.BlockDisplay display) || !display.entityTags().contains("driftingweather_puddle")) {
                return true;
            }
            var puddle = PuddleData.get(level).puddles.get(display.blockPosition().asLong());
            // A display is stale if no record sits at its block, the record names another entity
            // (for example a replacement spawned by tick or create), or the record has expired.
            if (puddle == null || !puddle.entity().equals(display.getUUID()) || puddle.until() <= level.getGameTime()) {
                display.discard();
                return false;
            }
            return true;
        });
    }
    private PuddleSystem() {}

    /**
     * The same test decides where ground is found, where a puddle may be created and whether a
     * stored puddle survives maintenance.
     */
    private static boolean supportsPuddle(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL) ||
                state.is(Blocks.MYCELIUM) || state.is(Blocks.DIRT_PATH);
    }

    /** Finds the replaceable cell above supported ground, refusing ponding fluid. */
    public static BlockPos ground(ServerLevel level, int x, int z) {
        // An unloaded column yields null rather than forcing chunk access.
        if (!level.hasChunkAt(new BlockPos(x, level.getMinY(), z))) return null;
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Scans down from the heightmap top at most 48 blocks or to the world floor. Air, leaves,
        // leaf heaps and replaceable blocks are passed through, fluid or any other block ends the
        // search with null. Example: with top 70, air at 70 and 69 and grass at 68, it returns 69.
        for (int y = top; y >= Math.max(level.getMinY(), top - 48); y--) {
            var pos = new BlockPos(x, y, z);
            var state = level.getBlockState(pos);
            if (supportsPuddle(state)) return pos.above();
            if (!state.getFluidState().isEmpty()) return null;
            if (!state.isAir() && !state.is(BlockTags.LEAVES) && !(state.getBlock() instanceof LeafHeapBlock)
                    && !state.canBeReplaced()) return null;
        }
        return null;
    }

    private static int mask(PuddleData data, BlockPos pos) {
        // Connection bits from the stored puddles on each horizontal side.
        return AutumnRules.puddleMask(
                data.puddles.containsKey(pos.north().asLong()), data.puddles.containsKey(pos.east().asLong()),
                data.puddles.containsKey(pos.south().asLong()), data.puddles.containsKey(pos.west().asLong()));
    }

    private static void visible(Display.BlockDisplay display) {
        var accessor = (PuddleVisibilityAccessor) display;
        // Reapplied on every refresh as well as on spawn, so each display's range and size are set
        // again after it has been loaded.
        accessor.driftingweather$setViewRange(1.0F);
        accessor.driftingweather$setWidth(2.0F);
        accessor.driftingweather$setHeight(2.0F / 16.0F);
    }

    private static Display.BlockDisplay spawn(ServerLevel level, BlockPos pos) {
        var display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
        // X and Z are the cell's minimum corner; the small Y lift keeps the flat puddle model just
        // above the ground face.
        display.setPos(pos.getX(), pos.getY() + 0.012, pos.getZ());
        display.addTag("driftingweather_puddle");
        visible(display);
        ((PuddleDisplayAccessor) display).driftingweather$setBlockState(AutumnContent.PUDDLE.get().defaultBlockState());
        // A rejected spawn returns null, which callers treat as no puddle made.
        return level.addFreshEntity(display) ? display : null;
    }

    /** Selects one of the authored connecting variants and restores visibility after load. */
    private static void refresh(ServerLevel level, PuddleData data, BlockPos pos) {
        var puddle = data.puddles.get(pos.asLong());
        // Records in unloaded chunks are skipped; if the entity cannot be found, nothing is
        // changed.
        if (puddle == null || !level.hasChunkAt(pos)) return;
        if (level.getEntity(puddle.entity()) instanceof Display.BlockDisplay display) {
            visible(display);
            ((PuddleDisplayAccessor) display).driftingweather$setBlockState(
                    AutumnContent.PUDDLE.get().defaultBlockState()
                            .setValue(PuddleBlock.CONNECTIONS, mask(data, pos)));
        }
    }

    private static void around(ServerLevel level, PuddleData data, BlockPos pos) {
        // Neighbours are refreshed too because their connection masks depend on whether this cell
        // is stored.
        refresh(level, data, pos);
        for (var d : Direction.Plane.HORIZONTAL) refresh(level, data, pos.relative(d));
    }

    /** Extends an existing puddle or spawns a new one while the stored count is below the cap. */
    public static boolean create(ServerLevel level, BlockPos pos) {
        if (!level.hasChunkAt(pos) || !supportsPuddle(level.getBlockState(pos.below()))) return false;
        var data = PuddleData.get(level);
        long until = level.getGameTime() + AutumnRules.PUDDLE_TICKS;
        var existing = data.puddles.get(pos.asLong());
        // A record whose display is present only gets a new expiry and keeps its UUID.
        if (existing != null && level.getEntity(existing.entity()) instanceof Display.BlockDisplay) {
            data.puddles.put(pos.asLong(), new PuddleData.Puddle(pos, until, existing.entity()));
            data.setDirty();
            around(level, data, pos);
            return true;
        }
        // The cap only blocks new positions. A stored record whose display is missing falls
        // through, spawns a replacement and overwrites the UUID, so the old display is discarded
        // by the load hook if it ever loads.
        if (existing == null && data.puddles.size() >= AutumnRules.MAX_PUDDLES) return false;
        var display = spawn(level, pos);
        if (display == null) return false;
        data.puddles.put(pos.asLong(), new PuddleData.Puddle(pos.immutable(), until, display.getUUID()));
        data.setDirty();
        around(level, data, pos);
        return true;
    }

    /** Tries a puddle on the given column and its four horizontal neighbours. */
    public static int cluster(ServerLevel level, BlockPos pos) {
        int made = 0;
        for (int dz = -1; dz <= 1; dz++) for (int dx = -1; dx <= 1; dx++) {
            // Keeps the centre and the four orthogonal offsets; diagonals give 1 + 1 = 2 and are
            // skipped. The return counts puddles created or extended.
            if (dx * dx + dz * dz <= 1) {
                BlockPos p = ground(level, pos.getX() + dx, pos.getZ() + dz);
                if (p != null && create(level, p)) made++;
            }
        }
        return made;
    }

    /** Makes puddles only at the actual deposited surface, never at or above the cloud base. */
    public static boolean rainSample(ServerLevel level, int x, int z) {
        var precipitation = WeatherField.kind(x + 0.5, z + 0.5, level.getGameTime(), 0.0);
        // Only precipitation kinds 1 and 2 can make puddles.
        if (precipitation != 1 && precipitation != 2) return false;
        BlockPos ground = ground(level, x, z);
        if (ground == null || ground.getY() >= WeatherRules.cloudBase(level, x, z)) return false;
        if (level.getBiome(ground).value()
                .getPrecipitationAt(ground, level.getSeaLevel()) != Biome.Precipitation.RAIN) return false;
        // With any stored neighbour, the chance is 82 percent, otherwise 30 percent, so puddles
        // tend to grow into clusters; create runs only after the roll succeeds.
        float joinedChance = mask(PuddleData.get(level), ground) != 0 ? 0.82F : 0.30F;
        return level.getRandom().nextFloat() < joinedChance && create(level, ground);
    }

    /** Checks up to 32 stored puddles per second, then samples rain around each player. */
    public static void tick(ServerLevel level) {
        if (!WeatherRules.active(level) || level.getGameTime() % 20L != 0L) return;
        var data = PuddleData.get(level);
        var changed = new ArrayList<BlockPos>();
        var respawn = new ArrayList<PuddleData.Puddle>();
        // Iterates a copy because the loop removes entries from the live map.
        var values = new ArrayList<>(data.puddles.values());
        long start = cursor.getOrDefault(level, 0L);
        // The cursor moves a full window even when fewer puddles exist; floorMod wraps it.
        // Example: 100 puddles and a window of 32 give starts 0, 32, 64, 96, the last covering
        // indices 96 to 99 and then 0 to 27.
        cursor.put(level, start + AutumnPerformance.PUDDLE_MAINTENANCE);
        // Capping by the snapshot size visits each record at most once per run.
        for (int i = 0; i < Math.min(AutumnPerformance.PUDDLE_MAINTENANCE, values.size()); i++) {
            var puddle = values.get(Math.floorMod(start + i, values.size()));
            // Expired records are handled anywhere; unexpired ones only where entities tick.
            if (puddle.until() <= level.getGameTime() || level.isPositionEntityTicking(puddle.pos())) {
                if (puddle.until() > level.getGameTime() && supportsPuddle(level.getBlockState(puddle.pos().below()))) {
                    // An unexpired, still-supported record is kept, and queued for respawn only
                    // when its entity is not found.
                    if (level.getEntity(puddle.entity()) == null) respawn.add(puddle);
                } else {
                    var entity = level.getEntity(puddle.entity());
                    if (entity != null) entity.discard();
                    data.puddles.remove(puddle.pos().asLong());
                    changed.add(puddle.pos());
                    data.setDirty();
                }
            }
        }
        // Neighbour re-masking waits until all removals are done, so each refresh sees the final
        // store.
        for (var p : changed) around(level, data, p);
        for (var p : respawn) {
            var display = spawn(level, p.pos());
            if (display != null) {
                // The replacement keeps the original expiry but records the new UUID.
                data.puddles.put(p.pos().asLong(), new PuddleData.Puddle(p.pos(), p.until(), display.getUUID()));
                data.setDirty();
                around(level, data, p.pos());
            }
        }
        for (ServerPlayer player : level.players()) {
            // Samples near the player, often next to an existing nearby puddle.
            var nearby = data.puddles.values().stream().filter(p ->
                    Math.abs(p.pos().getX() - player.getX()) < 24 && Math.abs(p.pos().getZ() - player.getZ()) < 24).toList();
            for (int n = 0; n < AutumnPerformance.PUDDLE_SAMPLES; n++) {
                // The first six samples fall within 8 blocks, the rest within 20; radius 8 gives
                // nextInt(17) - 8, so offsets of -8 to 8.
                int radius = n < 6 ? 8 : 20;
                int x = player.getBlockX() + level.getRandom().nextInt(radius * 2 + 1) - radius;
                int z = player.getBlockZ() + level.getRandom().nextInt(radius * 2 + 1) - radius;
                // With 55 percent odds the sample moves to a random horizontal neighbour of a
                // nearby puddle instead.
                if (!nearby.isEmpty() && level.getRandom().nextFloat() < 0.55F) {
                    BlockPos neighbor = nearby.get(level.getRandom().nextInt(nearby.size())).pos()
                            .relative(Direction.Plane.HORIZONTAL.getRandomDirection(level.getRandom()));
                    x = neighbor.getX();
                    z = neighbor.getZ();
                }
                rainSample(level, x, z);
            }
        }
    }
}
