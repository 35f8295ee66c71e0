/*
 * Client-side setup for the mod. It points HomeNetwork at PumpkinInterior so that interior centers
 * sent by the server reach it on the client thread. It installs the entity renderers, registers
 * particle providers for the heap mist and an enlarged flame, and gives a fixed tint to the small,
 * small-sticks, medium, large and puddle blocks.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.AutumnContent;
import com.gallator.driftingweather.HomeNetwork;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.client.particle.Particle;

public final class AutumnClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Interior cell centers arrive from the server and are handed to PumpkinInterior on the client thread.
        HomeNetwork.receiver = PumpkinInterior::receive;
        // The network callback does not run on the client thread, so execute() schedules the
        // hand-off to run there.
        ClientPlayNetworking.registerGlobalReceiver(HomeNetwork.Homes.TYPE, (payload, context) ->
            context.client().execute(() -> HomeNetwork.receiver.accept(payload.centers())));
        AutumnRenderers.install();

        ParticleProviderRegistry.getInstance().register(
            AutumnContent.HEAP_MIST.get(),
            HeapMistParticle.Provider::new
        );
        ParticleProviderRegistry.getInstance().register(
            AutumnContent.BIG_FLAME.get(),
            set -> {
                // One vanilla flame provider is built per sprite set and reused for every big
                // flame that is spawned.
                FlameParticle.Provider base = new FlameParticle.Provider(set);
                return (type, level, x, y, z, xa, ya, za, random) -> {
                    Particle particle = base.createParticle(type, level, x, y, z, xa, ya, za, random);
                    // When the vanilla provider yields null, that null is passed through instead
                    // of being scaled; otherwise the flame is drawn at 1.5 times its normal size.
                    return particle == null ? null : particle.scale(1.5F);
                };
            }
        );

        // Opaque white (every channel 0xFF) leaves the texture colors of these blocks unchanged
        // when tinted.
        BlockColorRegistry.register(
            List.of(BlockTintSources.constant(0xFFFFFFFF)),
            AutumnContent.SMALL.get(),
            AutumnContent.SMALL_STICKS.get(),
            AutumnContent.MEDIUM.get(),
            AutumnContent.LARGE.get()
        );
        // The puddle gets one fixed opaque color with no variation by position.
        BlockColorRegistry.register(
            List.of(BlockTintSources.constant(0xFF4D88B5)),
            AutumnContent.PUDDLE.get()
        );
    }
}
