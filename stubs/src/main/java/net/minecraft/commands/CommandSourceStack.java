// Stand-in for Minecraft's command source (net.minecraft.commands.CommandSourceStack): who runs a command, where.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerLevel level;
	private final Vec3 position;
	private final Entity entity;
	private final int permissionLevel;
	private final Consumer<String> sink;

	public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel,
			Consumer<String> sink) {
		this.server = server;
		this.level = level;
		this.position = position;
		this.entity = entity;
		this.permissionLevel = permissionLevel;
		this.sink = sink;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public Vec3 getPosition() {
		return position;
	}

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entity == null) {
			throw new CommandSyntaxException("An entity is required to run this command here");
		}
		return entity;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/**
	 * The broadcastToAdmins flag is ignored in this stub, unlike the game, which may also relay
	 * the message to other operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		sink.accept(message.get().getString());
	}

	public void sendFailure(Component message) {
		sink.accept(message.getString());
	}
}
