// Stand-in for Minecraft's creative inventory tab type (net.minecraft.world.item.CreativeModeTab); contents live in Fabric's CreativeModeTabEvents.
package net.minecraft.world.item;

public class CreativeModeTab {
}
