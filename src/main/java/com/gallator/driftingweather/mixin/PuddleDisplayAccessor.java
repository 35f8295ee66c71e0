package com.gallator.driftingweather.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the block display's block state setter for puddles.
 */
@Mixin(Display.BlockDisplay.class)
public interface PuddleDisplayAccessor {
    /**
     * Calls the display's own setter rather than writing the field, so whatever that setter does
     * still happens.
     */
    @Invoker("setBlockState")
    void driftingweather$setBlockState(BlockState state);
}
