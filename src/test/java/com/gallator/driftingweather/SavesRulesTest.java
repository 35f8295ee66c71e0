/*
 * Decodes and encodes the saved-data codecs with no running world. The tests check defaults for
 * missing fields, rejection of out-of-range values, last-wins handling of duplicate positions, and
 * that torch order is kept.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.gallator.driftingweather.PuddleData.Puddle;
import com.gallator.driftingweather.PumpkinData.Crop;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

/** The saved-data codecs: old saves, refused ranges, duplicate keys and torch order. */
class SavesRulesTest {
    private static final BlockPos A = new BlockPos(1, 64, 2);
    private static final BlockPos B = new BlockPos(-3, 70, 5);

    @Test
    void oldSavesWithoutOptionalFieldsLoadDefaults() {
        AutumnData autumn = AutumnData.CODEC.decode(new CompoundTag());
        assertTrue(autumn.branches.isEmpty() && autumn.falling.isEmpty());
        CompoundTag crop = (CompoundTag) Crop.CODEC.encode(new Crop(A, Direction.EAST, 3, 2, 900L));
        // With skin and born removed, the tag decodes to the same value as the three-argument Crop
        // constructor.
        crop.remove("skin");
        crop.remove("born");
        assertEquals(new Crop(A, Direction.EAST, 3), Crop.CODEC.decode(crop));
    }

    @Test
    void stageAndSkinOutOfRangeAreRefused() {
        for (String field : List.of("stage", "skin")) {
            CompoundTag crop = (CompoundTag) Crop.CODEC.encode(new Crop(A, Direction.EAST, 6));
            // 7 is rejected for both fields, while 6 is a valid stage.
            crop.putInt(field, 7);
            assertThrows(IllegalArgumentException.class, () -> Crop.CODEC.decode(crop));
        }
    }

    @Test
    void lastEntryWinsOnDuplicateKey() {
        UUID one = new UUID(0, 1);
        UUID two = new UUID(0, 2);
        // A appears twice and the later entry, (A, 30, two), wins. Two puddles sharing UUID one is
        // accepted.
        var puddles = PuddleData.CODEC.decode(Puddle.CODEC.listOf().encode(List.of(
                new Puddle(A, 10, one), new Puddle(B, 20, one), new Puddle(A, 30, two))));
        assertEquals(Map.of(A.asLong(), new Puddle(A, 30, two), B.asLong(), new Puddle(B, 20, one)), puddles.puddles);
        var crops = PumpkinData.CODEC.decode(Crop.CODEC.listOf().encode(List.of(
                new Crop(A, Direction.NORTH, 1), new Crop(B, Direction.SOUTH, 2), new Crop(A, Direction.WEST, 5, 1, 7L))));
        // A still comes before B, so a key keeps the place of its first entry but takes the value
        // of its last.
        assertEquals(List.of(new Crop(A, Direction.WEST, 5, 1, 7L), new Crop(B, Direction.SOUTH, 2)), new ArrayList<>(crops.crops.values()));
    }

    @Test
    void torchOrderIsKept() {
        TorchData torches = new TorchData();
        List<BlockPos> order = List.of(B, A, new BlockPos(0, 64, -9));
        // The list B, A, third decodes in that same order.
        torches.positions.addAll(order);
        assertEquals(order, new ArrayList<>(TorchData.CODEC.decode(TorchData.CODEC.encode(torches)).positions));
    }
}
