/*
 * Registers the /cloudweather command. Used bare, it reports the weather kind at the sender's
 * position. locate and visit take a kind, ask WeatherField for an area of it and report it; visit,
 * for gamemasters only, also teleports there. The lightning subcommand, also for gamemasters,
 * strikes through WeatherLightning at the surface 8 blocks east and 8 south. Kind numbers 0 to 3
 * map to clear, rain, thunder and snow through name.
 */
package com.gallator.driftingweather;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WeatherCommands {
	private WeatherCommands() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		var root = Commands.literal("cloudweather")
			.executes(ctx -> {
				var position = ctx.getSource().getPosition();
				var level = ctx.getSource().getLevel();
				var kind = WeatherField.kind(position.x, position.z, level.getGameTime(), 0.0);
				ctx.getSource().sendSuccess(() -> Component.literal(
					"Drifting Weather: " + name(kind)
					+ ". Clouds move west at 0.6 blocks/second. Use /cloudweather locate rain or /cloudweather visit thunder."), false);
				return 1;
			});
		var locate = Commands.literal("locate");
		var visit = Commands.literal("visit")
			.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
		// One subcommand per kind 0..3. shown is a per-iteration copy because lambdas need an
		// effectively final value.
		for (var kind = 0; kind < 4; kind++) {
			var shown = kind;
			locate.then(Commands.literal(name(kind)).executes(ctx -> find(ctx.getSource(), shown, false)));
			visit.then(Commands.literal(name(kind)).executes(ctx -> find(ctx.getSource(), shown, true)));
		}
		root.then(Commands.literal("lightning")
			.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
			.executes(ctx -> {
				var source = ctx.getSource();
				var level = source.getLevel();
				var player = BlockPos.containing(source.getPosition());
				// The heightmap replaces the Y, so the strike starts at the top motion-blocking
				// block of that column.
				var start = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
					player.offset(8, 0, 8));
				if (!WeatherLightning.strike(level, start)) {
					source.sendFailure(Component.literal(
						"Stand below a thundercloud in a rainy biome first. Use /cloudweather visit thunder."));
					return 0;
				}
				source.sendSuccess(() -> Component.literal(
					"Lightning preview triggered beneath this thundercloud."), false);
				return 1;
			}));
		root.then(locate);
		root.then(visit);
		dispatcher.register(root);
	}

	private static String name(int kind) {
		// Any value other than 1, 2 or 3 is named clear.
		return kind == 3 ? "snow" : kind == 2 ? "thunder" : kind == 1 ? "rain" : "clear";
	}

	/**
	 * Returns 0 outside the dimensions WeatherRules allows or when WeatherField.find returns null;
	 * target holds X at index 0 and Z at index 1.
	 */
	private static int find(CommandSourceStack source, int kind, boolean teleport)
		throws CommandSyntaxException {
		var level = source.getLevel();
		if (!WeatherRules.active(level)) {
			source.sendFailure(Component.literal("Local clouds are only active in the Overworld."));
			return 0;
		}
		var origin = source.getPosition();
		var target = WeatherField.find(origin.x, origin.z, level.getGameTime(), kind);
		if (target == null) {
			source.sendFailure(Component.literal("No active " + name(kind)
				+ " shower in this weather-map period. Fronts grow and fade over time; try again later."));
			return 0;
		}
		// Floor keeps negatives right: -3.2 becomes -4, and the teleport goes to -3.5, the center
		// of that block.
		var x = (int) Math.floor(target[0]);
		var z = (int) Math.floor(target[1]);
		if (teleport) {
			// Keep the player's current altitude.
			var command = "tp @s " + (x + .5) + " " + origin.y + " " + (z + .5);
			// Runs as the sender, so @s is the caller, and it runs before the success message is
			// sent.
			source.getServer().getCommands().performPrefixedCommand(source, command);
		}
		source.sendSuccess(() -> Component.literal(
			name(kind) + " cloud area: X " + x + ", Z " + z
			+ " (moving west). Visit keeps your current Y; use Creative flight or Spectator for filming."),
			false);
		return 1;
	}
}
