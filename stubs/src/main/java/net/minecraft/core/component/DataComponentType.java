// Stand-in for Minecraft's item data component key (net.minecraft.core.component.DataComponentType).
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

public record DataComponentType<T>(Identifier id) {
}
