package com.gallator.driftingweather.mixin;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.gallator.driftingweather.WeatherField;
import com.gallator.driftingweather.client.CloudBanks;
import com.gallator.driftingweather.client.CloudMasks;
import com.gallator.driftingweather.client.StormCloudLayer;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carves the ordinary cloud map by the weather field and draws the extra cloud
 * banks alongside it.
 */
@Mixin(CloudRenderer.class)
public abstract class CloudRendererMixin {
    /**
     * Written when a new carved map is chosen; the mesh is only rebuilt from it once needsRebuild
     * is set too.
     */
    @Shadow
    private CloudRenderer.TextureData texture;
    @Shadow
    private boolean needsRebuild;

    /**
     * Created lazily on the first prepare of the ordinary layer and dropped again on close.
     */
    @Unique
    private CloudBanks driftingweather$banks;

    /** The cloud map as loaded. The carved maps are cut from it. */
    @Unique
    private CloudRenderer.TextureData driftingweather$original;
    /** Weather field bucket the carved map was cut for. */
    @Unique
    private long driftingweather$bucket = Long.MIN_VALUE;
    /**
     * Static, so it is shared by the ordinary layer and every storm layer drawing in the same
     * frame.
     */
    @Unique
    private static boolean driftingweather$depthCopied;

    /**
     * Re-carves the cloud map whenever the weather field moves to a new bucket.
     */
    @Inject(method = "prepare(ILnet/minecraft/client/CloudStatus;FILnet/minecraft/world/phys/Vec3;JF)V",
            at = @At("HEAD"))
    private void driftingweather$updateMask(int color, CloudStatus status, float height,
            int range, Vec3 camera, long gameTime, float partialTick, CallbackInfo ci) {
        // Storm layers share this mixin but never carve; nothing is carved before apply has loaded
        // a map.
        if (((Object) this instanceof StormCloudLayer) || driftingweather$original == null) {
            return;
        }

        // The map is cut per bucket, not per tick, so the carve runs at most once per bucket
        // change.
        WeatherField.Snapshot snapshot = WeatherField.snapshot(gameTime);
        if (snapshot.bucket == driftingweather$bucket) {
            return;
        }

        CloudRenderer.TextureData carved = CloudMasks.carve(driftingweather$original, snapshot);
        // Only rebuild the mesh when the carved cells actually changed.
        if (texture == null || !Arrays.equals(texture.cells(), carved.cells())) {
            // Swapping the texture alone does not rebuild the mesh; needsRebuild must be set with
            // it.
            texture = carved;
            needsRebuild = true;
        }
        // Recorded even when the cells were equal, so the same bucket is not carved again.
        driftingweather$bucket = snapshot.bucket;
    }

    /**
     * Only the first depth draw of a frame's cloud passes is let through; the
     * ordinary layer resets the flag at the start of its pass.
     */
    @Inject(method = "renderOit", at = @At("HEAD"))
    private void driftingweather$beginDepth(CloudStatus status, OitStage stage, GpuTextureView depth,
            OitRenderPassProvider.Parameters params, CallbackInfo ci) {
        // Only the ordinary layer clears the flag, so its renderOit must run before the storm
        // layers in a frame.
        if (!((Object) this instanceof StormCloudLayer)) {
            driftingweather$depthCopied = false;
        }
    }

    /**
     * Every draw in renderOit after the first in a frame is dropped until the ordinary layer
     * resets the flag.
     */
    @Redirect(method = "renderOit",
            at = @At(value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/systems/RenderPass;draw(IIII)V"))
    private void driftingweather$copyDepthOnce(RenderPass pass, int firstVertex, int vertexCount,
            int instanceCount, int baseInstance) {
        if (!driftingweather$depthCopied) {
            pass.draw(firstVertex, vertexCount, instanceCount, baseInstance);
            driftingweather$depthCopied = true;
        }
    }

    /**
     * Storm cloud layers are built thicker than the ordinary layer.
     */
    @ModifyConstant(method = "prepare(ILnet/minecraft/client/CloudStatus;FILnet/minecraft/world/phys/Vec3;JF)V",
            constant = @Constant(floatValue = 4.0F))
    private float driftingweather$thickness(float vanilla) {
        // Only the 4.0 float constants in prepare are replaced, and only for storm layers; the
        // ordinary layer keeps the vanilla value.
        return ((Object) this instanceof StormCloudLayer) ? 24.0F : vanilla;
    }

    /**
     * Prepares the extra cloud banks after the ordinary layer.
     */
    @Inject(method = "prepare(ILnet/minecraft/client/CloudStatus;FILnet/minecraft/world/phys/Vec3;JF)V",
            at = @At("TAIL"))
    private void driftingweather$banks(int color, CloudStatus status, float height,
            int range, Vec3 camera, long gameTime, float partialTick, CallbackInfo ci) {
        // Storm layers do not own banks, so the banks are prepared once per frame by the ordinary
        // layer.
        if ((Object) this instanceof StormCloudLayer) {
            return;
        }

        if (driftingweather$banks == null) {
            driftingweather$banks = new CloudBanks();
        }
        driftingweather$banks.prepare(color, height, range, camera, gameTime, partialTick);
    }

    @Inject(method = "render(Lnet/minecraft/client/CloudStatus;Lcom/mojang/blaze3d/systems/RenderPass;)V", at = @At("TAIL"))
    private void driftingweather$draw(CloudStatus status, RenderPass pass, CallbackInfo ci) {
        // Null before the first prepare and after close, so drawing is skipped then.
        if (driftingweather$banks != null) {
            driftingweather$banks.render(pass);
        }
    }

    @Inject(method = "renderOit", at = @At("TAIL"))
    private void driftingweather$drawOit(CloudStatus status, OitStage stage, GpuTextureView depth,
            OitRenderPassProvider.Parameters params, CallbackInfo ci) {
        if (driftingweather$banks != null) {
            driftingweather$banks.renderOit(stage, depth, params);
        }
    }

    @Inject(method = "endFrame", at = @At("TAIL"))
    private void driftingweather$rotate(CallbackInfo ci) {
        if (driftingweather$banks != null) {
            driftingweather$banks.endFrame();
        }
    }

    @Inject(method = "close", at = @At("TAIL"))
    private void driftingweather$free(CallbackInfo ci) {
        if (driftingweather$banks != null) {
            driftingweather$banks.close();
            // Cleared so a later prepare builds fresh banks instead of using closed ones.
            driftingweather$banks = null;
        }
    }

    /**
     * Takes the freshly loaded map as the original and carves a first texture from it.
     */
    @Inject(method = "apply(Ljava/util/Optional;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("TAIL"))
    private void driftingweather$ordinary(Optional<CloudRenderer.TextureData> loaded,
            ResourceManager resources, ProfilerFiller profiler, CallbackInfo ci) {
        if ((Object) this instanceof StormCloudLayer) {
            return;
        }

        // An empty result leaves no original, which turns off carving in prepare until the next
        // load.
        driftingweather$original = loaded.orElse(null);
        // Force a cut against the new map even if the clock has not moved a bucket.
        driftingweather$bucket = Long.MIN_VALUE;
        if (driftingweather$original != null) {
            // Carved at time 0 so a texture exists before the first prepare; the Long.MIN_VALUE
            // bucket makes prepare cut again at the real time.
            texture = CloudMasks.carve(driftingweather$original, WeatherField.snapshot(0));
        }
    }
}
