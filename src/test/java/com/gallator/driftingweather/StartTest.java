/*
 * Starts the mod in the host and checks what it registered. It scans every block for the rule that
 * adds small and tiny wood variants, then checks particles, effects, the Pumpking entity, heap
 * flammability, creative tab contents and the replies to a few commands.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.client.main.Host;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.RotatedPillarBlock;
import org.junit.jupiter.api.Test;

/** Job 1: the host starts the mod as Fabric would and its content is registered. */
class StartTest {
    @Test
    void startRegistersContentTabsAndCommands() {
        Host.fresh();
        for (var block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            String path = id.getPath();
            // A vanilla block counts as wood only if its path ends in _log or _stem and it has an
            // AXIS property. Each such block gets a small_ block and a tiny_ item, and no other
            // block does.
            boolean wood = id.getNamespace().equals("minecraft") && (path.endsWith("_log") || path.endsWith("_stem"))
                    && block.defaultBlockState().hasProperty(RotatedPillarBlock.AXIS);
            assertEquals(wood, BuiltInRegistries.BLOCK.containsKey(AutumnContent.id("small_" + path)), path);
            assertEquals(wood, BuiltInRegistries.ITEM.containsKey(AutumnContent.id("tiny_" + path)), path);
        }
        // pumpkin_stem ends in _stem but has no AXIS property, so it gets no small variant.
        assertFalse(BuiltInRegistries.BLOCK.containsKey(AutumnContent.id("small_pumpkin_stem")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(AutumnContent.id("heap_mist")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(AutumnContent.id("autumn_warmth")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(AutumnContent.id("pumpking")));
        var heap = FlammableBlockRegistry.getDefaultInstance().get(AutumnContent.LARGE.get());
        // The heap block is set to burn and spread at 100.
        assertEquals(100, heap.burnChance());
        assertEquals(100, heap.spreadChance());

        List<String> tab = Host.run("/creative natural_blocks");
        // The natural blocks tab lists tiny_oak_log four times.
        assertEquals(4, tab.stream().filter(line -> line.contains("tiny_oak_log")).count());
        assertTrue(String.join("\n", Host.run("/creative food_and_drinks")).contains("pumpkin_spice_latte"));
        assertTrue(String.join("\n", Host.run("/creative tools_and_utilities")).contains("big_torch"));
        Host.run("/give driftingweather:small_oak_log");
        assertTrue(String.join("\n", Host.run("/player")).contains("driftingweather:small_oak_log"));
        // Shedding at 0 70 0 replies that player-placed leaves are protected.
        assertTrue(String.join("\n", Host.run("/autumn shed 0 70 0")).contains("Player-placed leaves are protected."));
        assertTrue(String.join("\n", Host.run("/cloudweather")).contains("clear"));
    }
}
