// Stand-in for Minecraft's block position argument (net.minecraft.commands.arguments.coordinates.BlockPosArgument).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
	public static BlockPosArgument blockPos() {
		return new BlockPosArgument();
	}

	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
	}

	public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		BlockPos pos = getBlockPos(context, name);
		// Checks only that the chunk is loaded, while the game also rejects a position outside the
		// world's build height.
		if (!context.getSource().getLevel().hasChunkAt(pos)) {
			throw new CommandSyntaxException("That position is not loaded");
		}
		return pos;
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException {
		Coordinate x = coordinate(reader, false);
		Coordinate y = coordinate(reader, true);
		return new Coordinates(x, y, coordinate(reader, true));
	}

	/**
	 * Only absolute and tilde-relative coordinates parse in this stub, whereas the game also
	 * accepts caret-based local coordinates.
	 */
	private static Coordinate coordinate(StringReader reader, boolean separated) throws CommandSyntaxException {
		if (separated) {
			if (!reader.canRead() || reader.peek() != ' ') {
				throw reader.error("Incomplete (expected 3 coordinates)");
			}
			reader.skip();
		}
		if (reader.canRead() && reader.peek() == '~') {
			reader.skip();
			return new Coordinate(true, reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0);
		}
		return new Coordinate(false, reader.readInt());
	}

	public record Coordinate(boolean relative, double value) {
		public double resolve(double origin) {
			return relative ? origin + value : value;
		}
	}

	public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {
		public BlockPos getBlockPos(CommandSourceStack source) {
			Vec3 origin = source.getPosition();
			return BlockPos.containing(x.resolve(origin.x), y.resolve(origin.y), z.resolve(origin.z));
		}
	}
}
