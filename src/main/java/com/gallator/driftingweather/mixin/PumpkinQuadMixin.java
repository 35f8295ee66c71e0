package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallator.driftingweather.client.PumpkinInterior;

import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Pulls the quads of blocks inside a pumpkin interior onto the rounded room before they are
 * emitted.
 */
@Mixin(ModelBlockRenderer.class)
public abstract class PumpkinQuadMixin {
    /**
     * Replaces the quad handed to putQuad; blocks outside any interior keep their own quad.
     */
    @ModifyArg(method = "tesselateBlock", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/block/ModelBlockRenderer;putQuad("
            + "Lcom/mojang/blaze3d/vertex/PoseStack$Pose;Lcom/mojang/blaze3d/vertex/VertexConsumer;"
            + "Lnet/minecraft/client/resources/model/geometry/BakedQuad;Lnet/minecraft/core/BlockPos;II)"
            + "Lnet/minecraft/client/resources/model/geometry/BakedQuad;"
    ), index = 2)
    private BakedQuad driftingweather$projectIntoInterior(PoseStack.Pose pose, VertexConsumer consumer,
                                                         BakedQuad quad, BlockPos pos, int color, int light) {
        // Null means the block is not inside a pumpkin interior.
        BlockPos center = PumpkinInterior.center(pos);
        // index = 2 picks the BakedQuad from putQuad's pose, consumer, quad, pos, color and light
        // arguments. The interior lookup runs once for each emitted quad, and project receives the
        // block position together with the home centre.
        return center == null ? quad : PumpkinInterior.project(quad, pos, center);
    }
}
