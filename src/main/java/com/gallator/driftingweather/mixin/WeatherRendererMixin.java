/*
 * Takes over weather effect rendering while WeatherRules reports local weather active. Extraction
 * fills the render state's rain and snow lists from RainColumns samples, and vertex preparation
 * builds the column quads itself. The flag, game time and partial tick recorded during extraction
 * are read back in prepareInstances. Extraction must therefore run first each frame so the storm
 * test there uses the current clock. When local weather is off, both handlers return early and
 * vanilla code runs.
 */
package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.gallator.driftingweather.AutumnRules;
import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.WeatherRules;
import com.gallator.driftingweather.client.RainColumns;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.WeatherEffectRenderer;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces vanilla's rain columns with the drifting field's columns.
 *
 * <p>The renderer's own machinery — the ColumnInstance layout and the quad building in
 * prepareInstances — is kept; only the columns themselves are swapped for the ones
 * {@link RainColumns} finds where it is actually raining or snowing.</p>
 */
@Mixin(WeatherEffectRenderer.class)
public abstract class WeatherRendererMixin {

    @Unique
    private final RainColumns driftingweather$columns = new RainColumns();
    /**
     * This is set on every extraction and gates prepareInstances, so both steps agree on whether
     * local weather is in charge.
     */
    @Unique
    private boolean driftingweather$local;
    @Unique
    private long driftingweather$time;
    @Unique
    private float driftingweather$partial;

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void driftingweather$extract(ClientLevel level, float partialTick, Vec3 camera,
                                         WeatherRenderState out, CallbackInfo ci) {
        driftingweather$local = WeatherRules.active(level);
        if (!driftingweather$local) {
            return;
        }
        ci.cancel();

        // The render state is filled in place, so earlier entries are cleared first.
        out.rainColumns.clear();
        out.snowColumns.clear();
        // The radius in blocks is the render distance in chunks times 16, capped at 72. For
        // example, 12 chunks gives 192, which is cut to 72.
        int distance = Math.min(72, Minecraft.getInstance().options.renderDistance().get() * 16);
        out.radius = distance;
        // Intensity is left at full; the per-column fade in prepareInstances does the dimming.
        out.intensity = 1.0F;
        int base = (int) Math.floor(WeatherRules.base(level));
        long gameTime = level.getGameTime();
        driftingweather$time = gameTime;
        driftingweather$partial = partialTick;
        WeatherField.Snapshot snapshot = WeatherField.snapshot(gameTime);
        // Nothing is drawn once the camera is far above the weather base.
        if (camera.y > base + 192) {
            return;
        }

        for (RainColumns.Sample column : driftingweather$columns.get(level, camera, distance, base,
                gameTime, snapshot)) {
            int seed = column.seed();
            // Rain scrolls down fast at a per-column speed; snow drifts down slowly.
            float slant;
            float texIncY;
            if (column.snow()) {
                slant = 0.0F;
                // The snow scroll cycles every 512 ticks: game time masked to 0 to 511, plus the
                // partial tick, over 512, gives a value from 0 to just under -1.
                texIncY = -((level.getGameTime() & 511L) + partialTick) / 512.0F;
            } else {
                // The seed's low byte shifts each column's phase. The seed's low three bits pick a
                // speed factor from 3.0 to 3.875, which is then multiplied by
                // AutumnRules.RAIN_SPEED.
                slant = -((level.getGameTime() & 131071L) + (seed & 0xff) + partialTick) / 32.0F
                        * (3.0F + (seed & 7) / 8.0F) * AutumnRules.RAIN_SPEED;
                // Java's % keeps the dividend's sign, so the negative slant wraps into the range
                // -32 to 0. For example, -70 gives -6.
                texIncY = slant % 32.0F;
            }
            // A u offset of 0 marks an ordinary column, and prepareInstances treats 0.37 as the
            // thunder copy.
            WeatherEffectRenderer.ColumnInstance instance = new WeatherEffectRenderer.ColumnInstance(
                    column.x(), column.z(), column.bottom(), column.top(), 0.0F, texIncY, column.light());

            if (column.snow()) {
                out.snowColumns.add(instance);
                // Snow columns never get the thunder copy.
                continue;
            }
            out.rainColumns.add(instance);

            // Near the camera, thunderstorm rain gets a second, offset copy of the
            // column, marked by its u offset.
            double ex = column.x() - camera.x;
            double ez = column.z() - camera.z;
            // Squared distances avoid a square root: a column 20 blocks away (400 under 576) gets
            // the copy, while one 25 blocks away does not.
            if (column.thunder() && ex * ex + ez * ez < 24.0 * 24.0) {
                // The copy scrolls at the rain slant advanced by 13 and wrapped, so its streaks
                // run out of step with the original.
                out.rainColumns.add(new WeatherEffectRenderer.ColumnInstance(
                        column.x(), column.z(),
                        column.bottom(), column.top(), 0.37F,
                        (slant + 13.0F) % 32.0F, column.light()));
            }
        }
    }

    @Inject(method = "prepareInstances", at = @At("HEAD"), cancellable = true)
    private void driftingweather$vertices(VertexConsumer buffer, List<WeatherEffectRenderer.ColumnInstance> columns,
                                          Vec3 camera, float intensity, int distance, float partialTick,
                                          CallbackInfo ci) {
        if (!driftingweather$local) {
            return;
        }
        ci.cancel();

        for (WeatherEffectRenderer.ColumnInstance column : columns) {
            // The column is centered on its block and made relative to the camera.
            float x = (float) (column.x() + 0.5D - camera.x);
            float z = (float) (column.z() + 0.5D - camera.z);
            // Columns inside a thunderstorm cell are drawn more opaque.
            boolean stormy = WeatherField.kind(column.x() + 0.5D, column.z() + 0.5D,
                    driftingweather$time, driftingweather$partial) == WeatherField.THUNDER;
            // The thunder copy of a column is drawn slightly offset.
            if (column.uOffset() == 0.37F) { x += 0.27F; z -= 0.23F; }
            // This is measured after the thunder copy's shift, so the copy's fade and facing
            // follow its own position.
            float distance2D = (float) Math.sqrt(x * x + z * z);
            float width = 0.5F;
            // The vector (nx, nz) is a half-width vector perpendicular to the camera-to-column
            // direction, so the quad faces the camera. Directly at the camera it falls back to
            // pointing along x.
            float nx = distance2D < 0.001F ? width : -z / distance2D * width;
            float nz = distance2D < 0.001F ? 0.0F : x / distance2D * width;
            // Storm columns get 0.85 within 12 blocks and 0.36 beyond; ordinary columns get 0.65
            // and 0.26.
            float fade = stormy ? (distance2D < 12.0F ? 0.85F : 0.36F)
                          : (distance2D < 12.0F ? 0.65F : 0.26F);
            // Alpha also fades linearly to zero at the radius. At intensity 1, a storm column 36
            // blocks out with radius 72 gets 1 × 0.36 × 0.5 = 0.18.
            int color = ARGB.white(intensity * fade * Math.clamp(1.0F - distance2D / distance, 0.0F, 1.0F));
            float y1 = (float) (column.topY() - camera.y);
            float y2 = (float) (column.bottomY() - camera.y);

            float u1 = column.uOffset();
            float u2 = u1 + 1.0F;
            // V advances a quarter texture per block of height plus the scroll offset, so a
            // 16-block column spans 4 texture repeats.
            float v1 = column.bottomY() * 0.25F + column.vOffset();
            float v2 = column.topY() * 0.25F + column.vOffset();
            // The four vertices run top-left, top-right, bottom-right, bottom-left and form one
            // quad.
            buffer.addVertex(x - nx, y1, z - nz).setUv(u1, v1).setColor(color).setLight(column.lightCoords());
            buffer.addVertex(x + nx, y1, z + nz).setUv(u2, v1).setColor(color).setLight(column.lightCoords());
            buffer.addVertex(x + nx, y2, z + nz).setUv(u2, v2).setColor(color).setLight(column.lightCoords());
            buffer.addVertex(x - nx, y2, z - nz).setUv(u1, v2).setColor(color).setLight(column.lightCoords());
        }
    }
}
