package com.gallator.driftingweather.client;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;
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

/**
 * Extra cloud layers stacked at fixed vertical offsets, drawn only while the weather is active.
 */
public final class CloudBanks implements AutoCloseable {
    private final List<StormCloudLayer> layers = new ArrayList<>();
    private boolean visible;
    private long lastBucket = Long.MIN_VALUE;

    public CloudBanks() {
        // Only kinds 1 and 2 are built, so the kind 3 branches here and in prepare are never
        // taken.
        for (int kind = 1; kind <= 2; kind++) {
            // Kind 1 gets floors -24, 0 … 72 (five layers) and kind 2 gets -48 … 144 (nine
            // layers), 24 apart.
            int start = kind == 2 ? -48 : -24;
            int end = kind == 2 ? 168 : kind == 3 ? 120 : 96;
            for (int floor = start; floor < end; floor += 24) {
                layers.add(new StormCloudLayer(kind, floor));
            }
        }
    }

    public void prepare(int color, float baseY, int cloudSize, Vec3 origin, long now, float tickDelta) {
        ClientLevel level = Minecraft.getInstance().level;
        visible = level != null && WeatherRules.active(level);
        if (!visible) {
            return;
        }
        WeatherField.Snapshot snapshot = WeatherField.snapshot(now);
        // Layers rebuild from the weather snapshot only when its bucket changes, not on every
        // frame. Long.MIN_VALUE forces the first refresh.
        if (snapshot.bucket != lastBucket) {
            for (StormCloudLayer layer : layers) layer.refresh(snapshot);
            lastBucket = snapshot.bucket;
        }
        for (StormCloudLayer layer : layers) {
            if (!layer.occupied) continue;
            // Kind 2 is darkened to 26 % of the base color and kind 1 to 57 %; alpha stays the
            // same.
            float shade = layer.kind == 2 ? 0.26F
                : layer.kind == 3 ? 0.78F : 0.57F;
            int cloudColor = ARGB.color(
                ARGB.alpha(color),
                (int) (ARGB.red(color) * shade),
                (int) (ARGB.green(color) * shade),
                (int) (ARGB.blue(color) * shade)
            );
            // Cloud size is capped at 12 and the style is always fancy, whatever the player has
            // set.
            layer.prepare(cloudColor, CloudStatus.FANCY, baseY + layer.floor,
                Math.min(cloudSize, 12), origin, now, tickDelta);
        }
    }

    public void render(RenderPass pass) {
        // Uses the visibility decided in prepare, so prepare must run first in each frame.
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

    /**
     * Every layer ends its frame, even when nothing was drawn.
     */
    public void endFrame() {
        for (StormCloudLayer layer : layers) layer.endFrame();
    }

    @Override
    public void close() {
        for (StormCloudLayer layer : layers) layer.close();
    }
}
