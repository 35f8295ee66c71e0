/*
 * Intercepts quad particle rendering so that a particle whose shape value equals
 * MistGeometry.MARKER is drawn by MistGeometry.face instead. Every other particle keeps the
 * vanilla quad.
 */
package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallator.driftingweather.client.MistGeometry;

import net.minecraft.client.renderer.state.level.QuadParticleRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws particles marked with shape 2 through MistGeometry instead of the vanilla quad.
 */
@Mixin(QuadParticleRenderState.class)
public abstract class MistParticleGeometryMixin {
    @Inject(method = "renderRotatedQuad", at = @At("HEAD"), cancellable = true)
    private void driftingweather$rectangularFog(
            VertexConsumer vertexConsumer,
            float x, float y, float z,
            float rotation, float depthOffset, float variant, float particleShape,
            float quadSize,
            float u0, float u1, float v0, float v1,
            int color, int lightCoords,
            CallbackInfo ci) {
        // This is an exact float comparison, so the marker must reach particleShape unaltered for
        // the swap to happen.
        if (particleShape == MistGeometry.MARKER) {
            // The variant float is truncated to an int, so a variant of 2.7 is passed as 2.
            MistGeometry.face(vertexConsumer, x, y, z, rotation, depthOffset, quadSize,
                    (int) variant, u0, u1, v0, v1, color, lightCoords);
            // Cancelling stops the vanilla quad from also being emitted under the mist faces.
            ci.cancel();
        }
    }
}
