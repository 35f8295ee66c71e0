/*
 * Tests the rules under the client features. Cloud masks and storm textures are checked cell by
 * cell against a brute-force neighbour rule. It also covers the rain column cache, the interior
 * lookup and projection, and the size limit of the homes codec. The last/rebuilt pair tracks the
 * list each RainColumns.get call returns, so a call can be told apart as a fresh build or a cache
 * hit.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import com.gallator.driftingweather.client.CloudMasks;
import com.gallator.driftingweather.client.PumpkinInterior;
import com.gallator.driftingweather.client.RainColumns;
import com.gallator.driftingweather.client.StormCloudLayer;
import net.minecraft.client.main.Host;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The rules under the client jobs: cloud maps, rain column caching, interiors, the home codec. */
class ClientRulesTest {
    private List<RainColumns.Sample> last;

    /**
     * Uses identity, not equality: it fails if next is the same list object as the previous
     * result, then keeps next for the following check.
     */
    private void rebuilt(List<RainColumns.Sample> next) {
        assertTrue(last != next);
        last = next;
    }

    /**
     * Builds a four-bit open-side mask for (x, y): 8 if the cell at y - 1 is empty, 4 for x + 1, 2
     * for y + 1 and 1 for x - 1. Empty cells only at x + 1 and y + 1 give 4 | 2 = 6.
     */
    private static int open(BiPredicate<Integer, Integer> empty, int x, int y) {
        return (empty.test(x, y - 1) ? 8 : 0) | (empty.test(x + 1, y) ? 4 : 0) | (empty.test(x, y + 1) ? 2 : 0)
                | (empty.test(x - 1, y) ? 1 : 0);
    }

    @Test
    void cloudMapsMarkTheirOpenSidesAcrossTheWrap() {
        var snap = WeatherField.snapshot(0);
        // A cell counts as empty on every seventh diagonal of the source, where its value is 0, or
        // where the snapshot has a weather cell. floorMod by 256 wraps coordinates, so edge cells
        // see the opposite edge.
        BiPredicate<Integer, Integer> empty = (a, b) -> (Math.floorMod(a, 256) + Math.floorMod(b, 256)) % 7 == 0
                || snap.kindCell(a, b) != 0;
        long[] source = new long[256 * 256];
        for (int i = 0; i < source.length; i++) {
            // Cloud cells hold 0x5F. The carve must keep 0x50 and replace the low four bits with
            // the open-side mask, for example 0x56 for open sides at x + 1 and y + 1.
            source[i] = (i % 256 + i / 256) % 7 == 0 ? 0 : 0x5FL;
        }
        long[] carved = CloudMasks.carve(new CloudRenderer.TextureData(source, 256, 256), snap).cells();
        long[] storm = StormCloudLayer.texture(snap, WeatherField.THUNDER, 0).cells();
        int filled = 0;
        for (int i = 0; i < source.length; i++) {
            int x = i % 256, y = i / 256;
            assertEquals(empty.test(x, y) ? 0 : 0x50L | open(empty, x, y), carved[i], x + "," + y);
            boolean thunder = snap.filled(x, y, WeatherField.THUNDER, 0);
            filled += thunder ? 1 : 0;
            // A storm cell has every bit above the low four set, and carries the mask of its
            // neighbours not filled by thunder.
            long side = 0xfffffffffffffff0L | open((a, b) -> !snap.filled(a, b, WeatherField.THUNDER, 0), x, y);
            assertEquals(thunder ? side : 0, storm[i], x + "," + y);
        }
        assertTrue(filled > 0);
        // The carve leaves the source array unchanged.
        assertEquals(0x5FL, source[1]);
    }

    @Test
    void rainColumnsAreCachedUntilAKeyChangesAndThinOutOnAWorldGrid() {
        Host host = Host.fresh();
        Host.run("/cloudweather visit thunder");
        var level = host.client.level;
        var cam = host.player.getEyePosition();
        var snap = WeatherField.snapshot(0);
        var columns = new RainColumns();
        rebuilt(columns.get(level, cam, 64, 192, 0, snap));
        // A shift of 1.9, 3.9 and -1.9, with a fifth argument of 4 instead of 0, still returns the
        // cached list. Each cached sample then lies on a grid whose spacing WeatherField.spacing
        // picks from the sample's kind and squared distance.
        assertSame(last, columns.get(level, cam.add(1.9, 3.9, -1.9), 64, 192, 4, snap));
        for (var sample : last) {
            double dx = sample.x() - cam.x, dz = sample.z() - cam.z;
            int spacing = WeatherField.spacing(sample.thunder() ? 2 : 1, dx * dx + dz * dz);
            assertEquals(0, Math.floorMod(sample.x(), spacing));
            assertEquals(0, Math.floorMod(sample.z(), spacing));
        }
        // Each later call changes one more key: the fifth argument to 5, x by 2, z by 2, y by 4,
        // 64 to 63, the snapshot tick, then the level. Each change forces a new list.
        rebuilt(columns.get(level, cam, 64, 192, 5, snap));
        rebuilt(columns.get(level, cam.add(2, 0, 0), 64, 192, 5, snap));
        rebuilt(columns.get(level, cam.add(2, 0, 2), 64, 192, 5, snap));
        rebuilt(columns.get(level, cam.add(2, 4, 2), 64, 192, 5, snap));
        rebuilt(columns.get(level, cam.add(2, 4, 2), 63, 192, 5, snap));
        rebuilt(columns.get(level, cam.add(2, 4, 2), 63, 192, 5, WeatherField.snapshot(200)));
        rebuilt(columns.get(new ClientLevel(Level.OVERWORLD, host.level()), cam.add(2, 4, 2), 63, 192, 5, WeatherField.snapshot(200)));
    }

    @Test
    void interiorsIgnoreAnUnchangedSetAndOtherLevels() {
        Host host = Host.fresh();
        var homes = List.of(new BlockPos(0, 64, 6));
        // Receiving the same set twice counts 27 redraws, one per cell of a single 3x3x3 home, so
        // the repeat is ignored.
        PumpkinInterior.receive(homes);
        PumpkinInterior.receive(homes);
        assertEquals(27, host.client.level.redraws);
        // (1, 66, 7) is inside the home centred at (0, 64, 6), while (1, 67, 7) is one above its
        // top layer. After a dimension change the same cell finds no home.
        assertEquals(homes.get(0), PumpkinInterior.center(new BlockPos(1, 66, 7)));
        assertNull(PumpkinInterior.center(new BlockPos(1, 67, 7)));
        Host.run("/dimension the_nether");
        assertNull(PumpkinInterior.center(new BlockPos(1, 66, 7)));
    }

    @Test
    void projectionMovesOnlyPointsBeyondTheMargin() {
        var cell = new BlockPos(1, 0, 0);
        var inside = new Vector3f(0.9F, 0.5F, 0.5F);
        // For the cell one east of the centre, x 0.9 is within the margin and stays put. A point
        // on the outer face at x 1 is pulled in to 0.925.
        assertTrue(inside.equals(PumpkinInterior.project(inside, cell, BlockPos.ZERO), 1e-5F));
        var pulled = PumpkinInterior.project(new Vector3f(1, 0.5F, 0.5F), cell, BlockPos.ZERO);
        assertTrue(new Vector3f(0.925F, 0.5F, 0.5F).equals(pulled, 1e-5F), pulled.toString());
    }

    private static RegistryFriendlyByteBuf encoded(int count) {
        var buf = new RegistryFriendlyByteBuf();
        // Encodes count copies of BlockPos.ZERO. Decoding accepts 4096 of them and throws
        // IllegalArgumentException at 4097.
        HomeNetwork.Homes.CODEC.encode(buf, new HomeNetwork.Homes(Collections.nCopies(count, BlockPos.ZERO)));
        return buf;
    }

    @Test
    void homeCodecRefusesMoreThan4096Centres() {
        assertEquals(4096, HomeNetwork.Homes.CODEC.decode(encoded(4096)).centers().size());
        assertThrows(IllegalArgumentException.class, () -> HomeNetwork.Homes.CODEC.decode(encoded(4097)));
    }
}
