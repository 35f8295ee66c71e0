/*
 * Draws storm cloud banks as a fixed stack of StormCloudLayer instances, one per weather kind and
 * vertical slice. prepare must run first in each frame. It decides whether weather is active,
 * refreshes every layer only when the WeatherField snapshot bucket changes, and shades and
 * positions each occupied layer. render and renderOit then draw only occupied layers, and only
 * while visible. endFrame and close are forwarded to every layer.
 */
package com.gallator.driftingweather.client;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.gallator.driftingweather.AutumnPerformance;
import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.WeatherRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;

public final class CloudBanks implements AutoCloseable {
    /**
     * Filled once by the constructor, rain slices first and then thunder, each from the lowest
     * floor up.
     */
    private final List<StormCloudLayer> layers = new ArrayList<>();
    /**
     * Set in prepare; render and renderOit draw nothing until prepare has found weather active.
     */
    private boolean visible;
    /**
     * Starts at Long.MIN_VALUE so the first prepare refreshes the layers, unless the snapshot
     * bucket is exactly that value.
     */
    private long lastBucket = Long.MIN_VALUE;

    public CloudBanks() {
        // Only rain and thunder are built, so the snow branches here and in prepare are never
        // taken.
        for (int kind = WeatherField.RAIN; kind <= WeatherField.THUNDER; kind++) {
            // Rain gets floors -24, 0 … 72 (five layers) and thunder gets -48 … 144 (nine
            // layers), one slice of 24 apart.
            int start = kind == WeatherField.THUNDER ? -48 : -24;
            int end = kind == WeatherField.THUNDER ? 168 : kind == WeatherField.SNOW ? 120 : 96;
            for (int floor = start; floor < end; floor += WeatherField.SLICE) {
                // The floor is an offset from baseY that prepare adds when it positions the layer.
                layers.add(new StormCloudLayer(kind, floor));
            }
        }
    }

    public void prepare(int color, float baseY, int cloudSize, Vec3 origin, long now, float tickDelta) {
        ClientLevel level = Minecraft.getInstance().level;
        visible = level != null && WeatherRules.active(level);
        // An invisible frame returns before reading a snapshot, so lastBucket keeps its old value
        // and the next visible frame compares against it.
        if (!visible) {
            return;
        }
        WeatherField.Snapshot snapshot = WeatherField.snapshot(now);
        // Layers are refreshed at most once per bucket rather than every frame.
        if (snapshot.bucket != lastBucket) {
            for (StormCloudLayer layer : layers) layer.refresh(snapshot);
            lastBucket = snapshot.bucket;
        }
        for (StormCloudLayer layer : layers) {
            if (!layer.occupied) continue;
            // Thunder is darkened to 26 % of the base color and rain to 57 %; alpha stays the
            // same.
            float shade = layer.kind == WeatherField.THUNDER ? 0.26F
                : layer.kind == WeatherField.SNOW ? 0.78F : 0.57F;
            // The int cast truncates: with a white base, thunder channels become 255 × 0.26 = 66.3
            // → 66 and rain channels 255 × 0.57 = 145.35 → 145.
            int cloudColor = ARGB.color(
                ARGB.alpha(color),
                (int) (ARGB.red(color) * shade),
                (int) (ARGB.green(color) * shade),
                (int) (ARGB.blue(color) * shade)
            );
            // The FANCY style is always passed whatever the user's cloud setting, and the draw
            // range is capped at AutumnPerformance.CLOUD_RANGE.
            layer.prepare(cloudColor, CloudStatus.FANCY, baseY + layer.floor,
                Math.min(cloudSize, AutumnPerformance.CLOUD_RANGE), origin, now, tickDelta);
        }
    }

    public void render(RenderPass pass) {
        if (!visible) return;
        for (StormCloudLayer layer : layers) {
            if (layer.occupied) layer.render(CloudStatus.FANCY, pass);
        }
    }

    public void renderOit(OitStage stage, GpuTextureView depth, OitRenderPassProvider.Parameters oit) {
        if (!visible) return;
        for (StormCloudLayer layer : layers) {
            if (layer.occupied) layer.renderOit(CloudStatus.FANCY, stage, depth, oit);
        }
    }

    public void endFrame() {
        // Forwarded to every layer, including unoccupied ones and frames where nothing was drawn.
        for (StormCloudLayer layer : layers) layer.endFrame();
    }

    @Override
    public void close() {
        for (StormCloudLayer layer : layers) layer.close();
    }
}
