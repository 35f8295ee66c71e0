/*
 * An invoker interface that lets other code call a display entity's own width, height and view
 * range setters.
 */
package com.gallator.driftingweather.mixin;

import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the display's size and view range setters.
 */
@Mixin(Display.class)
public interface PuddleVisibilityAccessor {
    @Invoker("setWidth")
    void driftingweather$setWidth(float width);

    @Invoker("setHeight")
    void driftingweather$setHeight(float height);

    @Invoker("setViewRange")
    void driftingweather$setViewRange(float viewRange);
}
