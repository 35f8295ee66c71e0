// Stand-in for Minecraft's server player (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

	/**
	 * The server argument is not kept here, unlike Minecraft's ServerPlayer, which holds its
	 * server.
	 */
	public ServerPlayer(MinecraftServer server, ServerLevel level) {
		super(level);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
		if (level() != level) {
			level().removeEntity(this);
			setLevel(level);
			level.addFreshEntity(this);
		}
		setPos(x, y, z);
		setYRot(yaw);
		setXRot(pitch);
	}
}
