/*
 * Wraps each block entity submission in a pose push and pop. For a block whose position
 * PumpkinInterior.center resolves to a home, it translates and scales the pose so the rendered
 * block is pulled in from the interior's outer faces. The push comes before any early return, so
 * each normal return of submit pops a matching push.
 */
package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallator.driftingweather.client.PumpkinInterior;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Insets block entities that sit inside a pumpkin interior; only the submitted
 * transform changes.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public abstract class PumpkinBlockEntityMixin {

    /**
     * The fraction of a block trimmed from an outer face, and also the shift applied when the
     * trimmed face is on the low side.
     */
    private static final float INSET = 0.22f;

    @Inject(method = "submit", at = @At("HEAD"))
    private void driftingweather$fitFootprint(BlockEntityRenderState state,
                                              PoseStack poses,
                                              SubmitNodeCollector collector,
                                              CameraRenderState camera,
                                              CallbackInfo ci) {
        // Pushing before the early returns keeps the stack balanced with restorePose.
        poses.pushPose();
        if (state.blockPos == null) {
            return;
        }
        BlockPos home = PumpkinInterior.center(state.blockPos);
        if (home == null) {
            return;
        }
        // Offset of this block from the interior's center.
        int dx = state.blockPos.getX() - home.getX();
        int dy = state.blockPos.getY() - home.getY();
        int dz = state.blockPos.getZ() - home.getZ();
        // Shift and shrink the block away from the outer faces.
        float tx = dx == -1 ? INSET : 0.0f;
        // Vertically, the row at offset 0 is raised by 0.22 and shortened to 0.78. The row at
        // offset 1 keeps full height, and any other row is shortened without a shift.
        float ty = dy == 0 ? INSET : 0.0f;
        float tz = dz == -1 ? INSET : 0.0f;
        float sx = 1.0f - (dx == 0 ? 0.0f : INSET);
        float sy = 1.0f - (dy == 1 ? 0.0f : INSET);
        float sz = 1.0f - (dz == 0 ? 0.0f : INSET);
        // Translating before scaling places the block at tx to tx plus sx, measured in unscaled
        // block units.
        poses.translate(tx, ty, tz);
        poses.scale(sx, sy, sz);
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void driftingweather$restorePose(BlockEntityRenderState state,
                                             PoseStack poses,
                                             SubmitNodeCollector collector,
                                             CameraRenderState camera,
                                             CallbackInfo ci) {
        poses.popPose();
    }
}
