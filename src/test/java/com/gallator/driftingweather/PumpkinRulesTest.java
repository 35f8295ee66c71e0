/*
 * Rule-level checks of the pumpkin code. Many of them call PumpkinGrowth, PumpkinHomes,
 * PumpkinData and Pumpking directly and reuse the helpers and C from PumpkinJobsTest. They cover
 * stages read from birth time, refusals to build into blocked or far space, refusing to carve a
 * broken shell, restoring a home's missing floor, oversized packing, turning with facing,
 * skin-to-item lookup, finding the ritual cube, and shear timing with its clamp on load.
 */
package com.gallator.driftingweather;

import static com.gallator.driftingweather.PumpkinJobsTest.C;
import static com.gallator.driftingweather.PumpkinJobsTest.near;
import static com.gallator.driftingweather.PumpkinJobsTest.run;
import static com.gallator.driftingweather.PumpkinJobsTest.shell;
import static com.gallator.driftingweather.PumpkinJobsTest.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;

/** The rules under jobs 14 to 17: growth, refusals, repair, packing, turning, skins, the ritual and shears. */
class PumpkinRulesTest {
    @Test
    void stagesFollowAgeFromBirthAndACropWhosePlantIsGoneIsDropped() {
        PumpkinData data = PumpkinData.get(Host.fresh().level());
        // Six plants sit 4 blocks apart along x from C. The world clock is near 0, so a birth of
        // 50000 lies ahead and gives age 0, -4000 gives age 1 and -8000 gives age 2. Births at
        // -16000 and -24000 are old enough for a full shell.
        long[] born = {50000, -4000, -8000, -16000, -24000, -4000};
        for (int i = 0; i < 6; i++) {
            Host.run("/setblock " + (3 + 4 * i) + " 64 0 driftingweather:huge_pumpkin_plant");
            data.planted(C.offset(4 * i, 0, 0), Direction.NORTH, born[i]);
        }
        // Removes the sixth plant, at x 3 + 4 * 5 = 23.
        Host.run("/setblock 23 64 0 minecraft:air");
        Host.run("/tick step 10");
        for (int i = 0; i < 3; i++) {
            assertEquals(i, state(C.offset(4 * i, 0, 0)).getValue(HugePumpkinPlant.AGE));
        }
        // The crops at +12 and +16 have each become a 27-block shell, 54 in total, but only the
        // older one is ripe.
        assertEquals(54, shell(C.offset(12, 0, 0)) + shell(C.offset(16, 0, 0)));
        assertFalse(state(C.offset(12, 0, 0)).getValue(HugePumpkinBlock.RIPE));
        assertTrue(state(C.offset(16, 0, 0)).getValue(HugePumpkinBlock.RIPE));
        // A crop whose plant block is gone is removed from the data.
        assertFalse(data.crops.containsKey(C.offset(20, 0, 0).asLong()));
    }

    @Test
    void buildAndPlaceRefuseABlockedOrUnloadedCellWithoutChangingAnything() {
        ServerLevel level = Host.fresh().level();
        ItemStack home = new ItemStack(AutumnContent.HOLLOW_PUMPKIN_ITEM.get());
        // The stone fills a top-layer cell of C's shell. far lies 140 blocks from C.
        Host.run("/setblock 4 66 1 minecraft:stone");
        BlockPos far = new BlockPos(143, 64, 0);
        for (BlockPos center : new BlockPos[] {C, far}) {
            // Both build and place must return false and leave no pumpkin block in either spot.
            assertFalse(PumpkinGrowth.build(level, center, Direction.NORTH, true));
            assertFalse(PumpkinHomes.place(level, center, Direction.NORTH, 0, home));
            assertEquals(0, shell(center));
        }
        // A refusal must not record a crop either.
        assertTrue(PumpkinData.get(level).crops.isEmpty());
    }

    @Test
    void carveRefusesABrokenShell() {
        Host.fresh();
        Host.run("/give driftingweather:huge_pumpkin");
        Host.run("/use 3 63 0 up");
        // Removing one top-layer block leaves 26 blocks, so the shears then carve nothing and drop
        // nothing.
        Host.run("/setblock 2 66 1 minecraft:air");
        Host.run("/give minecraft:shears");
        Host.run("/use 3 66 0 up");
        assertEquals(26, shell(C));
        assertFalse(state(C.above()).getValue(HugePumpkinBlock.CARVED));
        assertTrue(near(ItemEntity.class).isEmpty());
    }

    @Test
    void aStageFiveHomeGetsItsFloorBackAndTurnsStageSix() {
        PumpkinData data = PumpkinData.get(Host.fresh().level());
        Host.run("/give driftingweather:hollow_huge_pumpkin");
        Host.run("/use 3 63 0 up");
        // Clears the floor centre of a placed hollow home and records it as a stage 5 crop facing
        // south.
        Host.run("/setblock 3 64 0 minecraft:air");
        data.add(C, Direction.SOUTH, 5);
        Host.run("/tick step 10");
        // Ten ticks later the floor block is back and carved, and the crop is at stage 6.
        assertTrue(state(C).getValue(HugePumpkinBlock.CARVED));
        assertEquals(6, data.crops.get(C.asLong()).stage());
    }

    @Test
    void packRefusesOversizedDataAndKeepsTheHome() {
        Host.fresh();
        Host.run("/give driftingweather:hollow_huge_pumpkin");
        Host.run("/use 3 63 0 up");
        for (int i = 0; i < 16; i++) {
            Host.run("/summon minecraft:chicken 3.5 65 0.5");
        }
        // Sixteen 60000-character names make the packed data too large, so the break is cancelled.
        near(Animal.class).forEach(chicken -> chicken.setCustomName(Component.literal("x".repeat(60000))));
        assertTrue(run("/break 3 66 0").contains("was cancelled"));
        // A hollow home has 24 pumpkin blocks: 27, less the air in the middle and the two door
        // halves.
        assertEquals(24, shell(C));
        assertEquals(16, near(Animal.class).size());
        assertTrue(near(ItemEntity.class).isEmpty());
    }

    @Test
    void homesTurnTheirBlocksAndAnimalsToEachNewFacing() {
        Host.fresh();
        Host.run("/give driftingweather:hollow_huge_pumpkin");
        Host.run("/use 3 63 0 up");
        Host.run("/setblock 3 65 0 minecraft:chest[facing=north]");
        Host.run("/summon minecraft:chicken 3.7 65 0.1");
        // Each round packs the home by breaking it, turns the player to the given facing, waits
        // for the pickup and places the home again.
        for (Direction facing : new Direction[] {Direction.NORTH, Direction.WEST, Direction.EAST, Direction.SOUTH}) {
            Host.run("/break 3 66 0");
            Host.run("/tp 3.5 64 0.5 " + facing.toYRot() + " 0");
            Host.run("/tick step 10");
            Host.run("/use 3 63 0 up");
            Direction door = facing.getOpposite();
            // The chest ends up facing opposite the player, the same way as the door.
            assertEquals(door, state(C.above()).getValue(ChestBlock.FACING));
            Animal chicken = near(Animal.class).get(0);
            // The chicken's offset from the centre is 0.4 along the door's direction and 0.2
            // across it. With facing NORTH the door is SOUTH, (0, 1), so the chicken lands at x
            // 3.3, z 0.9.
            assertEquals(3.5 + 0.4 * door.getStepX() + 0.2 * -door.getStepZ(), chicken.getX(), 1e-6);
            assertEquals(0.5 + 0.4 * door.getStepZ() + 0.2 * door.getStepX(), chicken.getZ(), 1e-6);
        }
    }

    @Test
    void aSkinPicksItsHollowPumpkinItem() {
        Host.get();
        assertEquals(AutumnContent.LIGHT_HOLLOW_PUMPKIN.get(), PumpkinHomes.item(1));
        assertEquals(AutumnContent.CREAM_HOLLOW_PUMPKIN.get(), PumpkinHomes.item(2));
        assertEquals(AutumnContent.HOLLOW_PUMPKIN_ITEM.get(), PumpkinHomes.item(0));
        // Skin 0, and also skin 3, gives the plain hollow item.
        assertEquals(AutumnContent.HOLLOW_PUMPKIN_ITEM.get(), PumpkinHomes.item(3));
    }

    @Test
    void theRitualCubeIsFoundFromEachOfItsBlocksButNotWithOneMissing() {
        ServerLevel level = Host.fresh().level();
        BlockPos origin = new BlockPos(0, 64, 5);
        // The same index decoding as shell, but counted from the cube's corner. Every one of the
        // 27 blocks refills the cube, finds it and clears it.
        for (int i = 0; i < 27; i++) {
            Host.run("/fill 0 64 5 2 66 7 minecraft:carved_pumpkin");
            assertTrue(Pumpking.summon(level, origin.offset(i % 3, i / 9, i / 3 % 3)));
            assertTrue(state(origin).isAir() && state(origin.offset(2, 2, 2)).isAir());
        }
        Host.run("/fill 0 64 5 2 66 7 minecraft:carved_pumpkin");
        // With the middle block gone, summon fails from every position.
        Host.run("/setblock 1 65 6 minecraft:air");
        for (int i = 0; i < 27; i++) {
            assertFalse(Pumpking.summon(level, origin.offset(i % 3, i / 9, i / 3 % 3)));
        }
        // One Pumpking per successful summon: the 27 failed calls add none.
        assertEquals(27, near(Pumpking.class).size());
    }

    @Test
    void shearsWaitFiveTicksAndTheSavedCountIsClamped() {
        ServerLevel level = Host.fresh().level();
        Host.run("/summon driftingweather:pumpking 3.5 64 0.5");
        Pumpking king = near(Pumpking.class).get(0);
        Host.run("/give minecraft:shears");
        Host.run("/interact " + king.getId());
        Host.run("/tick step 4");
        // The second use comes only four ticks after the first, so it is ignored. One more tick
        // lets the third use count.
        Host.run("/interact " + king.getId());
        assertEquals(1, king.shearCount());
        Host.run("/tick step 1");
        Host.run("/interact " + king.getId());
        assertEquals(2, king.shearCount());
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        king.save(output);
        CompoundTag tag = output.buildResult();
        // Each row is {shear count, health}. The saved tag gives 2 and 112. The put at the loop's
        // end sets the value for the next round: 99 loads clamped to 30 with health 1, and -5
        // loads as 0 with health 120.
        for (int[] expected : new int[][] {{2, 112}, {30, 1}, {0, 120}}) {
            Pumpking copy = AutumnWildlife.PUMPKING.get().create(level, EntitySpawnReason.LOAD);
            copy.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
            assertEquals(expected[0], copy.shearCount());
            assertEquals(expected[1], copy.getHealth());
            tag.putInt("PumpkingShears", expected[0] == 2 ? 99 : -5);
        }
    }
}
