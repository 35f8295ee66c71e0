/*
 * Turns a fully grown hollow pumpkin home into a carryable item and back, and keeps the shell of
 * standing homes in repair. pack copies the non-shell blocks of the 3x3x3 grid, their block
 * entities and the animals inside into the item's custom data, with positions relative to the
 * home's center and facing, then clears the area. place rebuilds the shell through PumpkinGrowth
 * and restores that content rotated to the new facing. tick corrects shell blocks and fills gaps
 * with tagged block display entities, whose UUIDs are remembered per level in memory. Ritual
 * positions are queued per level and drained by rituals.
 */
package com.gallator.driftingweather;

import com.gallator.driftingweather.mixin.PuddleDisplayAccessor;
import com.gallator.driftingweather.mixin.PuddleVisibilityAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PumpkinHomes {
    /**
     * Skin 1 and 2 map to the light and cream items; 0 and any other value fall back to the plain
     * hollow pumpkin item.
     */
    public static Item item(int skin) {
        return skin == 1 ? AutumnContent.LIGHT_HOLLOW_PUMPKIN.get()
                : skin == 2 ? AutumnContent.CREAM_HOLLOW_PUMPKIN.get()
                : AutumnContent.HOLLOW_PUMPKIN_ITEM.get();
    }

    /**
     * Both the huge pumpkin block and the door count as shell, so pack leaves them out of the
     * saved contents and place regrows them.
     */
    public static boolean shell(BlockState state) {
        return state.is(AutumnContent.HUGE_PUMPKIN.get()) || state.is(AutumnContent.PUMPKIN_DOOR.get());
    }

    /**
     * Linear scan that returns the first crop at stage 5 or above whose 3x3 column, from the
     * center's Y up to two blocks above, holds pos, or null if none does. With center (10, 64,
     * 10), pos (11, 66, 9) matches while (11, 67, 9) is one layer too high.
     */
    public static PumpkinData.Crop home(ServerLevel level, BlockPos pos) {
        for (PumpkinData.Crop crop : PumpkinData.get(level).crops.values()) {
            if (crop.stage() >= 5
                    && pos.getX() >= crop.center().getX() - 1
                    && pos.getX() <= crop.center().getX() + 1
                    && pos.getZ() >= crop.center().getZ() - 1
                    && pos.getZ() <= crop.center().getZ() + 1
                    && pos.getY() >= crop.center().getY()
                    && pos.getY() < crop.center().getY() + 3) return crop;
        }
        return null;
    }

    private static Rotation rotation(Direction from, Direction to) {
        // floorMod keeps the difference of horizontal data values in 0..3 even when it is
        // negative: going from value 3 to value 0 gives floorMod(-3, 4) = 1, a clockwise quarter
        // turn.
        return switch (Math.floorMod(to.get2DDataValue() - from.get2DDataValue(), 4)) {
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * Converts a world position into an offset from the anchor block's horizontal center and its
     * floor, turned so the result no longer depends on facing; absolute is its inverse. Facing
     * EAST at anchor (10, 64, 20), position (11.5, 64, 20.5) gives x = 1, z = 0 and the offset (0,
     * 0, -1). Any facing not listed, NORTH included, leaves the axes as they are.
     */
    private static Vec3 relative(
            Vec3 position, BlockPos anchor, Direction facing
    ) {
        double x = position.x - anchor.getX() - 0.5;
        double z = position.z - anchor.getZ() - 0.5;
        return switch (facing) {
            case SOUTH -> new Vec3(-x, position.y - anchor.getY(), -z);
            case EAST -> new Vec3(z, position.y - anchor.getY(), -x);
            case WEST -> new Vec3(-z, position.y - anchor.getY(), x);
            default -> new Vec3(x, position.y - anchor.getY(), z);
        };
    }

    /**
     * Undoes relative for the given facing, each case swapping and negating the axes opposite to
     * relative's matching case. The stored offset (0, 0, -1) placed facing NORTH at anchor (0, 70,
     * 0) lands at (0.5, 70, -0.5).
     */
    private static Vec3 absolute(
            Vec3 position, BlockPos anchor, Direction facing
    ) {
        double x = position.x;
        double z = position.z;
        return switch (facing) {
            case SOUTH -> new Vec3(
                    anchor.getX() + 0.5 - x, anchor.getY() + position.y, anchor.getZ() + 0.5 - z
            );
            case EAST -> new Vec3(
                    anchor.getX() + 0.5 - z, anchor.getY() + position.y, anchor.getZ() + 0.5 + x
            );
            case WEST -> new Vec3(
                    anchor.getX() + 0.5 + z, anchor.getY() + position.y, anchor.getZ() + 0.5 - x
            );
            default -> new Vec3(
                    anchor.getX() + 0.5 + x, anchor.getY() + position.y, anchor.getZ() + 0.5 + z
            );
        };
    }

    /**
     * Returns false before touching the world when any of the 27 cells is in an unloaded chunk or
     * holds a block that is neither air nor replaceable. An item without saved data still places
     * an empty home, because every saved field falls back to an empty or default value.
     */
    public static boolean place(ServerLevel level, BlockPos pos, Direction facing, int skin, ItemStack stack) {
        CompoundTag saved = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompoundOrEmpty("PumpkinHome");
        for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
            BlockPos target = PumpkinGrowth.world(pos, facing, x, y, z);
            if (!level.hasChunkAt(target)) return false;
            BlockState existing = level.getBlockState(target);
            if (!existing.isAir() && !existing.canBeReplaced()) return false;
        }
        // Content is restored only after the shell is built and carved; either step reporting
        // false ends placement here.
        if (!PumpkinGrowth.build(level, pos, facing, true)) return false;
        if (!PumpkinGrowth.carve(level, pos, level.getBlockState(pos), false)) return false;

        PumpkinData.get(level).skin(pos, skin);
        // Without a stored Facing the current one is used, which gives Rotation.NONE and leaves
        // block states unrotated.
        Direction savedFacing = Direction.from2DDataValue(saved.getIntOr("Facing", facing.get2DDataValue()));
        Rotation rotation = rotation(savedFacing, facing);
        for (Tag tag : saved.getListOrEmpty("Blocks")) {
            if (!(tag instanceof CompoundTag block)) continue;
            // Parts decode as x = part % 3, y = part / 9, z = (part / 3) % 3, so the default 13 is
            // the middle cell (1, 1, 1) and part 22 is (1, 2, 1); indexes outside 0..26 are
            // skipped.
            int part = block.getIntOr("Part", 13);
            if (part < 0 || part > 26) continue;
            BlockPos target = PumpkinGrowth.world(pos, facing, part % 3, part / 9, (part / 3) % 3);
            // An unreadable state becomes air; rotate turns directional properties by the
            // difference between the packed facing and the new one.
            BlockState state = block.read("State", BlockState.CODEC)
                    .orElse(Blocks.AIR.defaultBlockState())
                    .rotate(rotation);
            level.setBlock(target, state, Block.UPDATE_CLIENTS);
            BlockEntity entity = level.getBlockEntity(target);
            // Saved block entity data is loaded only where the new state actually created a block
            // entity; marking it changed and sending an update gets the loaded data saved and
            // shown to clients.
            if (entity != null && block.contains("Entity")) {
                entity.loadWithComponents(TagValueInput.create(
                        ProblemReporter.DISCARDING,
                        level.registryAccess(),
                        block.getCompoundOrEmpty("Entity")
                ));
                entity.setChanged();
                level.sendBlockUpdated(target, state, state, Block.UPDATE_ALL);
            }
        }
        for (Tag tag : saved.getListOrEmpty("Animals")) {
            if (!(tag instanceof CompoundTag animal)) continue;
            Entity entity = EntityType.loadEntityRecursive(
                    animal,
                    level,
                    new EntitySpawnRequest(EntitySpawnReason.LOAD, true),
                    loaded -> {
                        // Turns the stored offset back into world coordinates for the new facing
                        // and adds back the yaw that localize subtracted. A fresh random UUID
                        // keeps the spawned animal from sharing the UUID carried in the item data.
                        loaded.setPos(absolute(loaded.position(), pos, facing));
                        loaded.setYRot(loaded.getYRot() + facing.toYRot());
                        loaded.setUUID(UUID.randomUUID());
                        return loaded;
                    }
            );
            if (entity != null) level.addFreshEntityWithPassengers(entity);
        }
        // Refreshes the shell right away instead of waiting for the ten-tick cycle; tickHome
        // returns at once when no crop record exists at pos.
        tickHome(level, PumpkinData.get(level).crops.get(pos.asLong()));
        HomeNetwork.sync(level);
        return true;
    }

    /**
     * Any of the 27 cells in an unloaded chunk aborts before anything is saved. Nothing in the
     * world is removed until all data has been collected and has passed the size check.
     */
    public static boolean pack(ServerLevel level, BlockPos pos, Direction facing, Player player) {
        for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
            if (!level.hasChunkAt(PumpkinGrowth.world(pos, facing, x, y, z))) return false;
        }
        PumpkinData.Crop crop = PumpkinData.get(level).crops.get(pos.asLong());
        int skin = crop == null ? 0 : crop.skin();
        CompoundTag saved = new CompoundTag();
        saved.putInt("Facing", facing.get2DDataValue());
        ListTag blocks = new ListTag();
        for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
            BlockPos target = PumpkinGrowth.world(pos, facing, x, y, z);
            BlockState state = level.getBlockState(target);
            // Shell blocks are skipped because place regrows them; every other block, air
            // included, is stored with its part index and any block entity data.
            if (shell(state)) continue;
            CompoundTag block = new CompoundTag();
            block.putInt("Part", PumpkinGrowth.part(x, y, z));
            block.store("State", BlockState.CODEC, state);
            BlockEntity entity = level.getBlockEntity(target);
            if (entity != null) block.put("Entity", entity.saveWithoutMetadata(level.registryAccess()));
            blocks.add(block);
        }
        // Collects living non-passenger animals whose position lies strictly inside the 3-block
        // footprint inset by 0.05 on X and Z; for pos.x = 10 that means 9.05 < x < 11.95. Their
        // riders are saved along with them.
        List<Animal> animals = level.getEntitiesOfClass(Animal.class, new AABB(
                        pos.getX() - 1,
                        pos.getY(),
                        pos.getZ() - 1,
                        pos.getX() + 2,
                        pos.getY() + 3,
                        pos.getZ() + 2
                ),
                animal -> animal.isAlive()
                        && animal.position().x > pos.getX() - 0.95
                        && animal.position().x < pos.getX() + 1.95
                        && animal.position().z > pos.getZ() - 0.95
                        && animal.position().z < pos.getZ() + 1.95
                        && !animal.isPassenger());
        ListTag storedAnimals = new ListTag();
        for (Animal animal : animals) {
            // Players riding anywhere in the stack are dismounted, so they are neither saved into
            // the item nor discarded with the animal later.
            for (Entity entity : animal.getSelfAndPassengers().toList()) if (entity instanceof Player) entity.stopRiding();
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            // An animal that fails to save aborts the whole pack while no block or animal has been
            // removed yet.
            if (!animal.save(output)) return false;
            CompoundTag data = output.buildResult();
            localize(data, pos, facing);
            storedAnimals.add(data);
        }
        saved.put("Blocks", blocks);
        saved.put("Animals", storedAnimals);
        CompoundTag custom = new CompoundTag();
        custom.put("PumpkinHome", saved);
        // The whole custom data is measured in bytes; above 900,000 the player is told and the
        // home stays untouched.
        if (custom.sizeInBytes() > 900_000) {
            player.sendSystemMessage(Component.literal("This pumpkin holds too much data to carry safely."));
            return false;
        }
        ItemStack stack = new ItemStack(item(skin));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(custom));
        // Players within 16 blocks (squared distance under 256) who have any menu other than their
        // own inventory open get it closed before the blocks are removed.
        for (ServerPlayer other : level.players()) {
            if (other.containerMenu == other.inventoryMenu
                    || other.distanceToSqr(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5) >= 256) continue;
            other.closeContainer();
        }
        for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
            BlockPos target = PumpkinGrowth.world(pos, facing, x, y, z);
            // The block entity is removed before the cell turns to air, since its data now lives
            // in the item; any shell display on the cell goes too.
            level.removeBlockEntity(target);
            level.setBlock(target, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            removeDisplay(level, target);
        }
        // Discards each animal with its remaining passengers, which no longer include players.
        for (Animal animal : animals) animal.getSelfAndPassengers().toList().forEach(Entity::discard);
        // Dropping the crop record and marking the data dirty keeps tick and home from treating
        // the cleared area as a home.
        PumpkinData.get(level).crops.remove(pos.asLong());
        PumpkinData.get(level).setDirty();
        Block.popResource(level, pos, stack);
        HomeNetwork.sync(level);
        return true;
    }

    /**
     * Rewrites an entity's saved Pos and yaw into the home's relative frame, then repeats for each
     * nested passenger, so place can reverse it with absolute and by adding the facing's yaw back.
     */
    private static void localize(CompoundTag data, BlockPos anchor, Direction front) {
        Vec3 position = data.read("Pos", Vec3.CODEC)
                .orElse(Vec3.ZERO);
        data.store("Pos", Vec3.CODEC, relative(position, anchor, front));
        ListTag rotation = data.getListOrEmpty("Rotation");
        if (rotation.size() > 0) rotation.set(0, FloatTag.valueOf(
                rotation.get(0).asFloat().orElse(0.0F) - front.toYRot()
        ));
        for (Tag tag : data.getListOrEmpty("Passengers")) if (tag instanceof CompoundTag passenger) {
            localize(passenger, anchor, front);
        }
    }

    /**
     * Per level, maps a packed block position to the UUID of the block display standing in for a
     * missing shell block. It lives only in memory with weak level keys; after a restart the tag
     * scans rediscover the displays.
     */
    private static final Map<ServerLevel, Map<Long, UUID>> displays = new WeakHashMap<>();

    public static void removeDisplay(ServerLevel level, BlockPos pos) {
        // computeIfAbsent gives the level a map even when nothing is tracked, so remove never runs
        // on null.
        UUID uuid = displays.computeIfAbsent(level, ignored -> new HashMap<>()).remove(pos.asLong());
        if (uuid != null) {
            Entity entity = level.getEntity(uuid);
            if (entity != null) entity.discard();
        }
        // Also discards any tagged display sitting exactly at pos, which catches displays whose
        // UUID is not in the map.
        for (Display.BlockDisplay entity : level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(pos),
                candidate -> candidate.entityTags().contains("driftingweather_pumpkin_shell")
                        && candidate.blockPosition().equals(pos))) entity.discard();
    }

    /**
     * Makes every non-center cell of a grown home match the crop: real shell blocks are corrected
     * in place, and a cell whose shell block is gone gets exactly one tagged block display showing
     * it.
     */
    private static void tickHome(ServerLevel level, PumpkinData.Crop crop) {
        if (crop == null) return;
        Map<Long, UUID> map = displays.computeIfAbsent(level, ignored -> new HashMap<>());
        for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
            if (x == 1 && z == 1 && y == 1) continue;
            BlockPos target = PumpkinGrowth.world(crop.center(), crop.facing(), x, y, z);
            // The two door cells, front center in the bottom two layers, never get displays.
            if (x == 1 && z == 2 && y < 2) {
                // Door blocks only follow the crop's skin.
                BlockState door = level.getBlockState(target);
                if (door.is(AutumnContent.PUMPKIN_DOOR.get()) && door.getValue(HugePumpkinBlock.SKIN) != crop.skin()) {
                    level.setBlock(target, door.setValue(HugePumpkinBlock.SKIN, crop.skin()), Block.UPDATE_CLIENTS);
                }
                continue;
            }
            if (!level.hasChunkAt(target)) continue;
            BlockState current = level.getBlockState(target);
            BlockState desired = AutumnContent.HUGE_PUMPKIN.get().defaultBlockState()
                    .setValue(HugePumpkinBlock.CARVED, true)
                    .setValue(HugePumpkinBlock.RIPE, true)
                    .setValue(HugePumpkinBlock.PART, PumpkinGrowth.part(x, y, z))
                    .setValue(HugePumpkinBlock.FACING, crop.facing())
                    .setValue(HugePumpkinBlock.SKIN, crop.skin());
            // The stalk shows only when the block three above the center, just over the top layer,
            // is not a huge pumpkin.
            boolean stalk = !level.getBlockState(crop.center().above(3)).is(AutumnContent.HUGE_PUMPKIN.get());
            desired = desired.setValue(HugePumpkinBlock.STALK, stalk);
            if (current.is(AutumnContent.HUGE_PUMPKIN.get())) {
                // Identity comparison works because block states are shared canonical instances,
                // so the write happens only when some property differs.
                if (current != desired) level.setBlock(target, desired, Block.UPDATE_CLIENTS);
                removeDisplay(level, target);
                continue;
            }
            // Prefers the tracked display; failing that, it adopts the first tagged display at the
            // cell, records its UUID and discards any extras, leaving at most one.
            Entity existing = map.containsKey(target.asLong()) ? level.getEntity(map.get(target.asLong())) : null;
            if (existing == null) {
                for (Display.BlockDisplay entity : level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(target),
                        candidate -> candidate.entityTags().contains("driftingweather_pumpkin_shell")
                                && candidate.blockPosition().equals(target))) {
                    if (existing == null) {
                        existing = entity;
                        map.put(target.asLong(), entity.getUUID());
                    } else entity.discard();
                }
            }
            // A new display sits at the block's minimum corner with 1.2 by 1.2 bounds and a view
            // range of 2.0, and is recorded only if the level accepts it; otherwise the existing
            // display just takes the desired state.
            if (!(existing instanceof Display.BlockDisplay)) {
                Display.BlockDisplay display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
                display.setPos(target.getX(), target.getY(), target.getZ());
                display.addTag("driftingweather_pumpkin_shell");
                PuddleVisibilityAccessor visibility = (PuddleVisibilityAccessor) display;
                visibility.driftingweather$setWidth(1.2F);
                visibility.driftingweather$setHeight(1.2F);
                visibility.driftingweather$setViewRange(2.0F);
                ((PuddleDisplayAccessor) display).driftingweather$setBlockState(desired);
                if (level.addFreshEntity(display)) map.put(target.asLong(), display.getUUID());
            } else ((PuddleDisplayAccessor) existing).driftingweather$setBlockState(desired);
        }
    }

    public static void tick(ServerLevel level) {
        // Runs only on game ticks divisible by 10, and iterates a copy of the crop values so the
        // map can change during the pass.
        if (level.getGameTime() % 10 != 0) return;
        for (PumpkinData.Crop crop : new ArrayList<>(PumpkinData.get(level).crops.values())) {
            // Crops below stage 3 or away from players are skipped; grown homes get a full shell
            // refresh.
            if (crop.stage() < 3 || !AutumnLeaves.nearPlayer(level, crop.center())) continue;
            if (crop.stage() >= 5) {
                tickHome(level, crop);
                continue;
            }
            // For stages 3 and 4 only the block two above the center is checked, and its stalk
            // flag is set when no huge pumpkin block sits above it.
            BlockPos pos = crop.center().above(2);
            BlockState state = level.getBlockState(pos);
            if (state.is(AutumnContent.HUGE_PUMPKIN.get())) {
                boolean stalk = !level.getBlockState(pos.above()).is(AutumnContent.HUGE_PUMPKIN.get());
                if (state.getValue(HugePumpkinBlock.STALK) != stalk) {
                    level.setBlock(pos, state.setValue(HugePumpkinBlock.STALK, stalk), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Pending ritual positions per level; the linked set drops duplicates and keeps queue order.
     */
    private static final Map<ServerLevel, Set<BlockPos>> rituals = new WeakHashMap<>();

    public static void queueRitual(ServerLevel level, BlockPos pos) {
        // immutable() copies a mutable position, so later changes by the caller can't alter the
        // queued one.
        rituals.computeIfAbsent(level, ignored -> new LinkedHashSet<>()).add(pos.immutable());
    }

    public static void rituals(ServerLevel level) {
        // Removing the whole set first empties the queue, so positions whose chunk is not loaded
        // are dropped rather than retried.
        Set<BlockPos> set = rituals.remove(level);
        if (set == null) return;
        for (BlockPos pos : set) if (level.hasChunkAt(pos)) Pumpking.summon(level, pos);
    }

    /**
     * Empty; calling it only loads the class and its static maps.
     */
    public static void install() {}

    private PumpkinHomes() {}
}
