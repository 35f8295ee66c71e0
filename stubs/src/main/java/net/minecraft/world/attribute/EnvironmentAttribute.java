// Stand-in for Minecraft's environment attribute key (net.minecraft.world.attribute.EnvironmentAttribute).
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(T defaultValue) {
}
