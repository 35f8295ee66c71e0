// Stand-in for Minecraft's game program: the singleplayer host (integrated server, one op player, client) and its tick.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.standin.FabricLoaderStandin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;

public final class Host {
	private static Host instance;
	private final Path folder;
	private final RandomSource random = RandomSource.create();
	private List<String> out = new ArrayList<>();
	public MinecraftServer server;
	public ServerPlayer player;
	public Commands commands;
	public Minecraft client;
	boolean stopped;

	private Host(Path folder) {
		this.folder = folder;
	}

	public static synchronized Host get() {
		return instance == null ? start(null) : instance;
	}

	public static synchronized Host start(Path folder) {
		FabricLoaderStandin.launch();
		BuiltInRegistries.BLOCK.size();
		instance = new Host(folder);
		instance.createWorld(folder != null && Files.exists(folder.resolve(WorldFile.NAME)));
		return instance;
	}

	public static List<String> run(String command) {
		return get().execute(command);
	}

	public static synchronized Host fresh() {
		Host host = get();
		host.createWorld(false);
		return host;
	}

	private void createWorld(boolean load) {
		server = new MinecraftServer();
		player = new ServerPlayer(server, server.overworld());
		// A fresh player starts at 0.5, 64, 0.5 with yaw and pitch 0, unlike Minecraft, which
		// places a new player at the level's spawn point.
		player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
		commands = new Commands();
		server.setCommands(commands);
		new Console(this).register(commands.getDispatcher());
		CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), CommandBuildContext.EMPTY,
				Commands.CommandSelection.INTEGRATED);
		client = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft();
		client.level = null;
		if (load) {
			try {
				WorldFile.load(this, folder);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		syncClient();
		server.getPlayerList().placeNewPlayer(player);
		clientTick();
	}

	public ServerLevel level() {
		return player.level();
	}

	void print(String line) {
		out.add(line);
	}

	static String format(String format, Object... args) {
		return String.format(Locale.ROOT, format, args);
	}

	public synchronized List<String> execute(String line) {
		String command = line.strip();
		command = command.startsWith("/") ? command.substring(1) : command;
		List<String> lines = new ArrayList<>();
		if (command.isEmpty()) {
			return lines;
		}
		out = lines;
		try {
			commands.getDispatcher().execute(command, new CommandSourceStack(server, level(), player.position(), player, 4, out::add));
		} catch (CommandSyntaxException e) {
			lines.add(e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			lines.add("An unexpected error occurred trying to execute that command: " + e);
		} finally {
			out = new ArrayList<>();
		}
		syncClient();
		return lines;
	}

	public void tick() {
		server.tickServer();
		for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1.0, 0.5, 1.0))) {
			item.playerTouch(player);
		}
		syncClient();
		clientTick();
	}

	private void clientTick() {
		for (ServerLevel level : server.getAllLevels()) {
			List<ServerLevel.SentParticles> sent = level.takeSentParticles();
			if (level.dimension() == client.level.dimension()) {
				sent.forEach(this::spawn);
			}
		}
		client.tick();
	}

	private void spawn(ServerLevel.SentParticles p) {
		if (p.count() == 0) {
			client.level.addParticle(p.particle(), p.x(), p.y(), p.z(), p.xDist() * p.speed(), p.yDist() * p.speed(), p.zDist() * p.speed());
		}
		for (int i = 0; i < p.count(); i++) {
			client.level.addParticle(p.particle(), p.x() + random.nextGaussian() * p.xDist(), p.y() + random.nextGaussian() * p.yDist(),
					p.z() + random.nextGaussian() * p.zDist(), random.nextGaussian() * p.speed(), random.nextGaussian() * p.speed(),
					random.nextGaussian() * p.speed());
		}
	}

	void syncClient() {
		if (client.level == null || client.level.dimension() != level().dimension()) {
			client.setLevel(new ClientLevel(level().dimension(), level()));
		}
		client.gameRenderer.mainCamera().setPosition(player.getEyePosition());
		client.gameRenderer.mainCamera().setRotation(player.getYRot(), player.getXRot());
	}

	void save() {
		if (folder != null) {
			try {
				WorldFile.save(this, folder);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
