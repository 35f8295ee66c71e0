/*
 * After a block item places its block, a successful placement of a carved pumpkin on the server
 * hands the clicked position to PumpkinHomes.queueRitual. Client-side and failed placements are
 * ignored.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.PumpkinHomes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class PumpkinPlacementMixin {
    @Inject(method = "placeBlock", at = @At("RETURN"))
    private void driftingweather$queueRitual(BlockPlaceContext context, BlockState appliedState,
                                             CallbackInfoReturnable<Boolean> returned) {
        // Boolean.TRUE.equals treats a null return value the same as false.
        if (Boolean.TRUE.equals(returned.getReturnValue())
                && appliedState.is(Blocks.CARVED_PUMPKIN)
                && context.getLevel() instanceof ServerLevel level) {
            PumpkinHomes.queueRitual(level, context.getClickedPos());
        }
    }
}
