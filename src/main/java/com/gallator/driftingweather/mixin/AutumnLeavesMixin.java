/*
 * Hooks leaf blocks so that eligible leaves receive random ticks and, near a player, may drop
 * through `AutumnLeaves.shed` in place of the normal random-tick behaviour.
 */
package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.AutumnLeaves;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Opts eligible leaves into random ticks and lets them shed near players: always at distance
 * seven, otherwise on one random tick in 96. Shedding replaces vanilla's random tick.
 */
@Mixin(LeavesBlock.class)
public abstract class AutumnLeavesMixin {
	/**
	 * Non-eligible states fall through to the vanilla answer.
	 */
	@Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
	private void naturalLeafTicks(final BlockState state, final CallbackInfoReturnable<Boolean> returnable) {
		if (AutumnLeaves.eligible(state)) returnable.setReturnValue(true);
	}

	@Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
	private void shed(final BlockState state, final ServerLevel level, final BlockPos pos,
			final RandomSource random, final CallbackInfo ci) {
		// Leaves far from any player, or not eligible, keep full vanilla random-tick behaviour.
		if (!AutumnLeaves.eligible(state) || !AutumnLeaves.nearPlayer(level, pos)) return;
		if (state.getValue(LeavesBlock.DISTANCE) == 7 || random.nextInt(AutumnLeaves.SHED_CHANCE) == 0) {
			AutumnLeaves.shed(level, pos);
			// Cancelling only after shedding means a leaf that does not shed still runs the
			// vanilla random tick.
			ci.cancel();
		}
	}
}
