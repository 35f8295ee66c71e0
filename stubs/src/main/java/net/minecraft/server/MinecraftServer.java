// Stand-in for Minecraft's server (net.minecraft.server.MinecraftServer): levels, players, clocks and commands.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	private final ServerClockManager clockManager = new ServerClockManager();
	private final PlayerList playerList = new PlayerList(this);
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private Commands commands;
	private int randomTickSpeed = 3;

	public MinecraftServer() {
		// Only the overworld and nether exist here; Minecraft also creates the end and any
		// datapack dimensions.
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public Collection<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerClockManager clockManager() {
		return clockManager;
	}

	public Commands getCommands() {
		return commands;
	}

	public void setCommands(Commands commands) {
		this.commands = commands;
	}

	public int getRandomTickSpeed() {
		return randomTickSpeed;
	}

	public void setRandomTickSpeed(int randomTickSpeed) {
		this.randomTickSpeed = randomTickSpeed;
	}

	/**
	 * Only Fabric's END_SERVER_TICK fires here; START_SERVER_TICK, which Fabric fires before each
	 * server tick, is not invoked.
	 */
	public void tickServer() {
		clockManager.tick();
		levels.values().forEach(ServerLevel::tick);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
