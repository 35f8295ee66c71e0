// Stand-in for Minecraft's game program: the singleplayer host (integrated server, one op player, client) and its tick.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.standin.FabricLoaderStandin;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;

public final class Host {
	public static final String NAME = "Player";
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

	// Boots once per JVM: the mod through the loader, then a world held in memory only.
	public static synchronized Host get() {
		if (instance == null) {
			start(null);
		}
		return instance;
	}

	public static synchronized Host start(Path folder) {
		FabricLoaderStandin.launch();
		BuiltInRegistries.BLOCK.size();
		Component.loadLanguage("minecraft");
		for (JsonObject mod : FabricLoaderStandin.mods()) {
			if (mod.has("id")) {
				Component.loadLanguage(mod.get("id").getAsString());
			}
		}
		instance = new Host(folder);
		instance.createWorld();
		return instance;
	}

	public static List<String> run(String command) {
		return get().execute(command);
	}

	// A fresh flat world: new levels at time 0, the player at spawn (nothing loaded from disk).
	public static synchronized Host fresh() {
		Host host = get();
		host.createWorld(false);
		return host;
	}

	private void createWorld() {
		createWorld(folder != null && Files.exists(folder.resolve(WorldFile.NAME)));
	}

	private void createWorld(boolean load) {
		server = new MinecraftServer();
		player = new ServerPlayer(server, server.overworld());
		player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
		commands = new Commands();
		server.setCommands(commands);
		CommandDispatcher<CommandSourceStack> dispatcher = commands.getDispatcher();
		Console.register(dispatcher, this);
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, CommandBuildContext.EMPTY,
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

	public CommandSourceStack source() {
		return new CommandSourceStack(server, player.level(), player.position(), player, 4, out::add);
	}

	void print(String line) {
		out.add(line);
	}

	// Runs one console line as the op player; returns the feedback lines it printed.
	public synchronized List<String> execute(String line) {
		String command = line.strip();
		if (command.startsWith("/")) {
			command = command.substring(1);
		}
		List<String> lines = new ArrayList<>();
		if (command.isEmpty()) {
			return lines;
		}
		out = lines;
		try {
			commands.getDispatcher().execute(command, source());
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

	// One game tick: the server (clocks, levels, END_SERVER_TICK), item pickup, then the client tick.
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
			for (ServerLevel.SentParticles sent : level.takeSentParticles()) {
				if (client.level != null && client.level.dimension() == level.dimension()) {
					spawn(sent);
				}
			}
		}
		client.tick();
	}

	private void spawn(ServerLevel.SentParticles p) {
		if (p.count() == 0) {
			client.level.addParticle(p.particle(), p.x(), p.y(), p.z(), p.xDist() * p.speed(), p.yDist() * p.speed(), p.zDist() * p.speed());
			return;
		}
		for (int i = 0; i < p.count(); i++) {
			client.level.addParticle(p.particle(), p.x() + random.nextGaussian() * p.xDist(), p.y() + random.nextGaussian() * p.yDist(),
					p.z() + random.nextGaussian() * p.zDist(), random.nextGaussian() * p.speed(), random.nextGaussian() * p.speed(),
					random.nextGaussian() * p.speed());
		}
	}

	// The client level mirrors the level the player is in.
	void syncClient() {
		if (client.level == null || client.level.dimension() != player.level().dimension()) {
			client.setLevel(new ClientLevel(player.level().dimension(), player.level()));
		}
		client.gameRenderer.mainCamera().setPosition(player.getEyePosition());
		client.gameRenderer.mainCamera().setRotation(player.getYRot(), player.getXRot());
	}

	public void save() {
		if (folder != null) {
			try {
				WorldFile.save(this, folder);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
