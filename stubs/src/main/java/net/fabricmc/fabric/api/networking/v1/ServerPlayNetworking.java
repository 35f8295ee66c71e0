// Stand-in for Fabric's server play networking (net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking): encodes, decodes, delivers to the client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> CLIENT_RECEIVERS =
			new ConcurrentHashMap<>();

	/**
	 * Both methods here ignore the player, while Fabric API uses that player's connection and the
	 * channels its client declared.
	 */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return PayloadTypeRegistry.clientboundPlay().get(type) != null && CLIENT_RECEIVERS.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
		StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>)
				PayloadTypeRegistry.clientboundPlay().get((CustomPacketPayload.Type<T>) payload.type());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		codec.encode(buf, payload);
		Consumer<CustomPacketPayload> receiver = CLIENT_RECEIVERS.get(payload.type());
		if (receiver != null) receiver.accept(codec.decode(buf));
	}
}
