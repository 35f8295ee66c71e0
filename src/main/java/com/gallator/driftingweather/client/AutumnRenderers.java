/*
 * Registers renderers for the migrating bird and the Pumpking. Each one is an anonymous
 * MobRenderer with a bare LivingEntityRenderState, a fixed texture and its own shadow radius. The
 * Pumpking renderer also applies a small scale pulse every frame.
 */
package com.gallator.driftingweather.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gallator.driftingweather.AutumnContent;
import com.gallator.driftingweather.AutumnWildlife;
import com.gallator.driftingweather.MigratingBird;
import com.gallator.driftingweather.Pumpking;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public final class AutumnRenderers {
    public static void install() {
        // 0.15F is the shadow radius; the Pumpking below uses 1.2F.
        EntityRendererRegistry.register(AutumnWildlife.BIRD.get(), context ->
            new MobRenderer<MigratingBird, LivingEntityRenderState, WildlifeModel>(context, new WildlifeModel(true), 0.15F) {
                // Neither renderer reads any entity-specific data, so the base render state is
                // enough and the texture does not depend on the state.
                @Override public LivingEntityRenderState createRenderState() { return new LivingEntityRenderState(); }
                @Override public Identifier getTextureLocation(LivingEntityRenderState state) {
                    return AutumnContent.id("textures/entity/migrating_bird.png");
                }
            });
        EntityRendererRegistry.register(AutumnWildlife.PUMPKING.get(), context ->
            new MobRenderer<Pumpking, LivingEntityRenderState, PumpkingModel>(context, new PumpkingModel(), 1.2F) {
                @Override public LivingEntityRenderState createRenderState() { return new LivingEntityRenderState(); }
                @Override public Identifier getTextureLocation(LivingEntityRenderState state) {
                    return AutumnContent.id("textures/entity/pumpking.png");
                }
                @Override
                protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
                    // gentle squash-and-stretch pulse
                    float s = 1.0F + (float) Math.sin(state.ageInTicks * 0.45) * 0.025F;
                    // Width and depth follow s while height uses 1/s: at s = 1.025 the body is 2.5
                    // % wider and about 2.4 % shorter.
                    poseStack.scale(s, 1.0F / s, s);
                }
            });
    }

    private AutumnRenderers() {
    }
}
