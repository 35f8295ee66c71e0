// Stand-in for Minecraft's world clock definition (net.minecraft.world.clock.WorldClock).
package net.minecraft.world.clock;

public final class WorldClock {
}
