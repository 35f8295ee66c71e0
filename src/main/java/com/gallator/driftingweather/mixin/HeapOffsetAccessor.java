package com.gallator.driftingweather.mixin;

import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lets block properties be given a custom offset function.
 */
@Mixin(BlockBehaviour.Properties.class)
public interface HeapOffsetAccessor {
    /**
     * Writes the properties' offset function field directly, so it must be set before the
     * properties are used to build a block.
     */
    @Accessor("offsetFunction")
    void driftingweather$setHeapOffset(BlockBehaviour.OffsetFunction offset);
}
