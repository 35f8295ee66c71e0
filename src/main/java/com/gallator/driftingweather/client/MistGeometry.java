/*
 * Writes one face of an axis-aligned box as four vertices into a VertexConsumer. The box is
 * centered on x, y, z, with width, height and depth as half-extents, and every vertex gets the
 * same color and light. MARKER is a constant for callers; HeapMistParticle passes it to the quad
 * render state.
 */
package com.gallator.driftingweather.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

public final class MistGeometry {
    public static final float MARKER = 2.0F;

    private MistGeometry() {
    }

    public static void face(VertexConsumer vertices, float x, float y, float z, float width, float height, float depth, int face, float u0, float u1, float v1, float v0, int packedColor, int packedLight) {
        // face: 0 up, 1 down, 2 north, 3 south, 4 west, otherwise east
        float[][] corners = switch (face) {
            // Each face keeps one axis fixed at ± its half-extent, so the full box is 2·width by
            // 2·height by 2·depth.
            case 0 -> new float[][]{{-width, height, -depth}, {-width, height, depth}, {width, height, depth}, {width, height, -depth}};
            case 1 -> new float[][]{{-width, -height, depth}, {-width, -height, -depth}, {width, -height, -depth}, {width, -height, depth}};
            case 2 -> new float[][]{{width, -height, -depth}, {-width, -height, -depth}, {-width, height, -depth}, {width, height, -depth}};
            case 3 -> new float[][]{{-width, -height, depth}, {width, -height, depth}, {width, height, depth}, {-width, height, depth}};
            case 4 -> new float[][]{{-width, -height, -depth}, {-width, -height, depth}, {-width, height, depth}, {-width, height, -depth}};
            default -> new float[][]{{width, -height, depth}, {width, -height, -depth}, {width, height, -depth}, {width, height, depth}};
        };
        for (int index = 0; index < 4; index++) {
            float[] corner = corners[index];
            // Corners 0 and 3 get u0 and corners 1 and 2 get u1; corners 0 and 1 get v0 and
            // corners 2 and 3 get v1. For example, corner 2 gets (u1, v1).
            vertices.addVertex(x + corner[0], y + corner[1], z + corner[2])
                .setUv(index == 0 || index == 3 ? u0 : u1, index < 2 ? v0 : v1)
                .setColor(packedColor)
                .setLight(packedLight);
        }
    }
}
