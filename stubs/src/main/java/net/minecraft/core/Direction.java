// Stand-in for Minecraft's block face direction (net.minecraft.core.Direction).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;

public enum Direction {
	DOWN(0, -1, 0, -1),
	UP(0, 1, 0, -1),
	NORTH(0, 0, -1, 2),
	SOUTH(0, 0, 1, 0),
	WEST(-1, 0, 0, 1),
	EAST(1, 0, 0, 3);

	/**
	 * An unknown name throws IllegalArgumentException from valueOf here, while the game's codec
	 * returns an error result.
	 */
	public static final Codec<Direction> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)),
			Direction::getName);
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final int stepX;
	private final int stepY;
	private final int stepZ;
	private final int data2d;

	Direction(int stepX, int stepY, int stepZ, int data2d) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	/**
	 * Negative values wrap with floorMod in this stub, so -1 gives EAST, whereas the game takes
	 * the absolute remainder, so -1 gives WEST.
	 */
	public static Direction from2DDataValue(int value) {
		return BY_2D[Math.floorMod(value, 4)];
	}

	public int get2DDataValue() {
		return data2d;
	}

	public float toYRot() {
		return (data2d & 3) * 90;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Axis getAxis() {
		return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	@Override
	public String toString() {
		return getName();
	}

	public enum Axis {
		X,
		Y,
		Z;

		public boolean isHorizontal() {
			return this != Y;
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		private final List<Direction> faces = List.of(NORTH, EAST, SOUTH, WEST);

		public Direction getRandomDirection(RandomSource random) {
			return faces.get(random.nextInt(faces.size()));
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
