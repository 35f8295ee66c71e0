/*
 * Sends each client the centers of the mature pumpkin homes (crop stage 5 or more) in its current
 * level, using a custom play payload. A level is synced when a player joins it, and again whenever
 * a player is seen in a dimension other than the one recorded for them. The decoded list feeds the
 * receiver consumer.
 */
package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class HomeNetwork {
    public record Homes(List<BlockPos> centers) implements CustomPacketPayload {
        public static final Type<Homes> TYPE = new Type<>(AutumnContent.id("home_bounds"));
        /**
         * The payload is written as a varint count followed by that many block positions.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Homes> CODEC = StreamCodec.of((buf, homes) -> {
            buf.writeVarInt(homes.centers.size());
            for (BlockPos pos : homes.centers) buf.writeBlockPos(pos);
        }, buf -> {
            int count = buf.readVarInt();
            // The decoder rejects counts outside 0..4096, which matches limit(4096) in message, so
            // a list the server builds always decodes.
            if (count < 0 || count > 4096) throw new IllegalArgumentException("home count");
            var centers = new ArrayList<BlockPos>();
            for (int i = 0; i < count; i++) centers.add(buf.readBlockPos());
            return new Homes(List.copyOf(centers));
        });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Starts as a consumer that ignores the centers it is given.
     */
    public static Consumer<List<BlockPos>> receiver = centers -> { };

    public static Homes message(ServerLevel level) {
        return new Homes(PumpkinData.get(level).crops.values().stream()
                .filter(crop -> crop.stage() >= 5).map(PumpkinData.Crop::center).limit(4096L).toList());
    }

    /**
     * Weak keys let a player's recorded dimension go once nothing else holds that player.
     */
    private static final Map<ServerPlayer, ResourceKey<Level>> dimensions = new WeakHashMap<>();

    public static void install() {
        PayloadTypeRegistry.clientboundPlay().register(Homes.TYPE, Homes.CODEC);
        // The whole level of the joining player is resynced, so everyone already in that level
        // receives the list again.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.player.level()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // resync whenever a player changes dimension
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                if (dimensions.put(player, player.level().dimension()) != player.level().dimension())
                    sync(player.level());
        });
    }

    public static void sync(ServerLevel level) {
        Homes homes = message(level);
        for (ServerPlayer player : level.players())
            if (ServerPlayNetworking.canSend(player, Homes.TYPE)) ServerPlayNetworking.send(player, homes);
    }

    private HomeNetwork() {
    }
}
