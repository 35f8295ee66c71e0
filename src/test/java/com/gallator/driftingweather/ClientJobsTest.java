/*
 * Runs the client through the Host harness and checks what gets drawn: block tints, particle size,
 * cloud carving, rain columns, sky and screen overlays, pumpkin interiors, entity models and heap
 * mist. The tests drive the world with commands such as /tick, /use and /setblock. They then
 * search the text lines that a /frame command returns.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import com.gallator.driftingweather.client.PumpkinInterior;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.main.Host;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import org.junit.jupiter.api.Test;

/** Jobs 23 to 28 and the client half of 9 and 16, seen through /frame. */
class ClientJobsTest {
    /**
     * Joins all lines of one /frame report so a test can find a substring anywhere in it.
     */
    private static String frame() {
        return String.join("\n", Host.run("/frame"));
    }

    private static String line(String start) {
        // Runs a new /frame and returns its first line starting with start; orElseThrow fails the
        // test if there is none.
        return Host.run("/frame").stream().filter(l -> l.startsWith(start)).findFirst().orElseThrow();
    }

    @Test
    void clientStartTintsBlocksAndScalesTheBigFlame() {
        Host host = Host.fresh();
        var heap = AutumnContent.LARGE.get();
        // The large heap's first tint is opaque white, while the puddle's is a fixed opaque
        // blue-grey.
        assertEquals(0xFFFFFFFF, BlockColorRegistry.get(heap).get(0).color(heap.defaultBlockState(), BlockPos.ZERO));
        var puddle = AutumnContent.PUDDLE.get();
        assertEquals(0xFF4D88B5, BlockColorRegistry.get(puddle).get(0).color(puddle.defaultBlockState(), BlockPos.ZERO));
        // The level's random is cast so it can be reseeded. Seeding 1 before each particle gives
        // both the same random draws, leaving the 1.5 factor as the only size difference.
        var random = (Random) host.client.level.getRandom();
        random.setSeed(1);
        var big = (SingleQuadParticle) host.client.particleEngine.createParticle(AutumnContent.BIG_FLAME.get(), 0, 64, 0, 0, 0, 0);
        random.setSeed(1);
        var flame = (SingleQuadParticle) host.client.particleEngine.createParticle(ParticleTypes.FLAME, 0, 64, 0, 0, 0, 0);
        assertEquals(1.5F * flame.getQuadSize(0), big.getQuadSize(0), 1e-6F);
    }

    @Test
    void cloudsAreCarvedPerBucketAndStormLayersShareOneDepthDraw() {
        Host host = Host.fresh();
        var clouds = host.client.levelRenderer.cloudRenderer;
        frame();
        // The carved count holds across the next 199 ticks and changes on the tick after that.
        int carved = clouds.carvedCells();
        Host.run("/tick step 199");
        frame();
        assertEquals(carved, clouds.carvedCells());
        Host.run("/tick step 1");
        frame();
        assertNotEquals(carved, clouds.carvedCells());
        Host.run("/cloudweather visit thunder");
        frame();
        // Thunder gives more than one storm layer. The pass count 2 * drawn + 1 fits two draws per
        // layer plus one shared depth draw; for example, 3 layers give 7.
        int drawn = CloudRenderer.drawnThisFrame().size();
        assertTrue(drawn > 1);
        assertEquals(2 * drawn + 1, host.client.levelRenderer.cloudPass.drawCount());
    }

    @Test
    void rainFallsOnlyUnderWeatherCellsBelowTheCloudBase() {
        Host host = Host.fresh();
        Host.run("/cloudweather visit thunder");
        Host.run("/tick step 1");
        frame();
        var level = host.client.level;
        var cam = host.client.gameRenderer.mainCamera().position();
        int copies = 0;
        // Every rain column must sit over a weather cell, where WeatherField.kind is nonzero.
        // Columns with uOffset 0.37 are counted as copies and must lie within 24 blocks of the
        // camera horizontally.
        for (var column : host.client.levelRenderer.weatherState.rainColumns) {
            assertNotEquals(0, WeatherField.kind(column.x() + 0.5, column.z() + 0.5, 1, 0));
            if (column.uOffset() == 0.37F) {
                copies++;
                assertTrue(Math.hypot(column.x() - cam.x, column.z() - cam.z) < 24);
            }
        }
        assertTrue(copies > 0);
        // Exactly 30 splashes, each also over a weather cell, and full rain at the camera.
        assertEquals(30, level.splashes.size());
        level.splashes.forEach(pos -> assertNotEquals(0, WeatherField.kind(pos.getX() + 0.5, pos.getZ() + 0.5, 1, 0)));
        assertTrue(frame().contains("rain level at camera 1.000"));
        // Making the area snowy plains brings snow columns. Teleporting to y 300 inside it sets
        // the rain level at the camera to 0.
        Host.run("/fillbiome -330 0 300 -230 100 400 snowy_plains");
        Host.run("/tick step 5");
        assertFalse(line("Weather").contains(" 0 snow columns"));
        Host.run("/tp -293.5 300 338.5");
        assertTrue(frame().contains("rain level at camera 0.000"));
    }

    @Test
    void autumnSkyAndScreenOnlyInTheOverworld() {
        Host.fresh();
        String overworld = frame();
        // The Overworld frame has one tinted fill and four blits, one of them the autumn vignette.
        // The Nether has no fill and three blits, and its sun tilt is 0 instead of 40.
        assertTrue(overworld.contains("1 fills [0,0..427,240 #18A97135]; 4 blits driftingweather:textures/misc/autumn_vignette.png minecraft:hud"));
        assertTrue(overworld.contains("sunrise glow 1.000 0.380 0.085 a 0.920"));
        assertTrue(overworld.contains("sun tilt 40.000"));
        Host.run("/dimension the_nether");
        String nether = frame();
        assertTrue(nether.contains("0 fills; 3 blits"));
        assertTrue(nether.contains("sun tilt 0.000"));
    }

    @Test
    void placedHomeInsetsBlockEntitiesAndProjectsQuads() {
        Host.fresh();
        Host.run("/give driftingweather:hollow_huge_pumpkin");
        // Using the hollow pumpkin on the top face of 0 63 6 centres the shell at 0 64 6. The
        // chest set inside is then drawn raised and scaled down, and the 150 projected quads drop
        // to 0 once the home is broken.
        Host.run("/use 0 63 6 up");
        Host.run("/setblock 0 64 7 chest");
        String placed = frame();
        assertEquals(new BlockPos(0, 64, 6), PumpkinInterior.center(new BlockPos(1, 66, 7)));
        assertTrue(placed.contains("[minecraft:chest at 0 64 7: move 0.00 0.22 0.00 scale 1.00 0.78 0.78]"));
        assertTrue(placed.contains("150 quads drawn (600 vertices), 150 projected"));
        Host.run("/break 0 64 6");
        assertTrue(frame().contains("0 projected"));
    }

    @Test
    void birdsFlapAndThePumpkingIsDrawnWithItsTexture() {
        Host.fresh();
        Host.run("/tick step 101");
        Host.run("/summon driftingweather:pumpking 5 64 5");
        // Splitting on "] [" separates the entity entries, so the first two entries can be
        // compared one tick later.
        String entities = line("Entities");
        assertTrue(entities.contains("[7 driftingweather:migrating_bird: texture driftingweather:textures/entity/migrating_bird.png, 8 model parts, 7 cubes"));
        assertTrue(entities.contains("[1 driftingweather:pumpking: texture driftingweather:textures/entity/pumpking.png, 3 model parts"));
        Host.run("/tick step 1");
        // The drawn heights change: the wings flap and the Pumpking pulses.
        String[] before = entities.split("] \\["), after = line("Entities").split("] \\[");
        assertNotEquals(before[0], after[0]);
        assertNotEquals(before[1], after[1]);
    }

    @Test
    void heapMistIsDrawnAsTwoBoxesUntilItsLifetimeEnds() {
        Host.fresh();
        Host.run("/setblock 2 64 0 driftingweather:large_leaf_litter_heap");
        // The mist is listed after 1 + 599 steps and gone one tick later. While it lives it is
        // drawn as 12 quads of 4 vertices each, under 0.3 high.
        Host.run("/autumn mist 2 64 0");
        Host.run("/tick step 1");
        assertTrue(frame().contains("{driftingweather:heap_mist=1}, 12 quads, 48 vertices"));
        assertTrue(Host.get().client.levelRenderer.particleBuffer.height() < 0.3F);
        Host.run("/tick step 599");
        assertTrue(frame().contains("{driftingweather:heap_mist=1}"));
        Host.run("/tick step 1");
        assertTrue(frame().contains("Particles: 0 {}"));
    }
}
