// Stand-in for Minecraft's server player (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection;
	private final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, ServerLevel level) {
		super(level);
		this.server = server;
		this.connection = new ServerGamePacketListenerImpl(this);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public MinecraftServer getServer() {
		return server;
	}

	// Moves the player, into another level when it differs from the current one.
	public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
		ServerLevel old = level();
		if (old != level) {
			old.removeEntity(this);
			setLevel(level);
			level.addFreshEntity(this);
		}
		setPos(x, y, z);
		setYRot(yaw);
		setXRot(pitch);
	}
}
