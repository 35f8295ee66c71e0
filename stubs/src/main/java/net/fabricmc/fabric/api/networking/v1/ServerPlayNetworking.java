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
	// The client's receivers by payload type; the client networking registers into it.
	public static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> CLIENT_RECEIVERS =
			new ConcurrentHashMap<>();

	private ServerPlayNetworking() {
	}

	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return PayloadTypeRegistry.clientboundPlay().isRegistered(type) && CLIENT_RECEIVERS.containsKey(type);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload decoded = roundTrip(payload);
		Consumer<CustomPacketPayload> receiver = CLIENT_RECEIVERS.get(payload.type());
		if (receiver != null) receiver.accept(decoded);
	}

	// Writes the payload with its registered codec and reads it back, as the wire would.
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> T roundTrip(T payload) {
		CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
		StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.clientboundPlay().get(type);
		if (codec == null) throw new IllegalArgumentException("Unregistered payload type: " + type);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		((StreamCodec<RegistryFriendlyByteBuf, T>) codec).encode(buf, payload);
		return ((StreamCodec<RegistryFriendlyByteBuf, T>) codec).decode(buf);
	}
}
