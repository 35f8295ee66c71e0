// Stand-in for Minecraft's command source (net.minecraft.commands.CommandSourceStack): who runs a command, where.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerLevel level;
	private final Vec3 position;
	private final Entity entity;
	private final int permissionLevel;
	private final Consumer<String> feedback;
	private final Consumer<String> failures;

	public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity,
			int permissionLevel, Consumer<String> feedback, Consumer<String> failures) {
		this.server = server;
		this.level = level;
		this.position = position;
		this.entity = entity;
		this.permissionLevel = permissionLevel;
		this.feedback = feedback;
		this.failures = failures;
	}

	public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity,
			int permissionLevel, Consumer<String> sink) {
		this(server, level, position, entity, permissionLevel, sink, sink);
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

	public Entity getEntity() {
		return entity;
	}

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entity == null) {
			throw new CommandSyntaxException("An entity is required to run this command here");
		}
		return entity;
	}

	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer player ? player : null;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (!(entity instanceof ServerPlayer player)) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		feedback.accept(message.get().getString());
	}

	public void sendFailure(Component message) {
		failures.accept(message.getString());
	}
}
