/*
 * Hooks the head of the vanilla leaf litter block's two random-tick methods. One forces the
 * ticking flag to true, and the other calls LeafSpread.tickLitter before the vanilla randomTick
 * body runs.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.LeafSpread;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives vanilla leaf litter random ticks and hands each one to LeafSpread, which lets the litter
 * slide.
 */
@Mixin(LeafLitterBlock.class)
public abstract class LeafLitterMixin {
	/**
	 * Cancellable, so setting the return value skips the vanilla check and every litter state
	 * ticks.
	 */
	@Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
	private void litterTicks(final BlockState state, final CallbackInfoReturnable<Boolean> returnable) {
		returnable.setReturnValue(true);
	}

	/**
	 * Not cancellable, so the vanilla randomTick body still runs after LeafSpread.
	 */
	@Inject(method = "randomTick", at = @At("HEAD"))
	private void slide(final BlockState state, final ServerLevel level, final BlockPos pos,
			final RandomSource random, final CallbackInfo ci) {
		LeafSpread.tickLitter(level, pos, random);
	}
}
