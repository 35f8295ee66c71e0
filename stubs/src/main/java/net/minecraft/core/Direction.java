// Stand-in for Minecraft's block face direction (net.minecraft.core.Direction).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN("down", 0, -1, 0, -1),
	UP("up", 0, 1, 0, -1),
	NORTH("north", 0, 0, -1, 2),
	SOUTH("south", 0, 0, 1, 0),
	WEST("west", -1, 0, 0, 1),
	EAST("east", 1, 0, 0, 3);

	public static final Codec<Direction> CODEC = Codec.STRING.xmap(Direction::byNameOrThrow,
			Direction::getSerializedName);
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
	private final String name;
	private final int stepX;
	private final int stepY;
	private final int stepZ;
	private final int data2d;

	Direction(String name, int stepX, int stepY, int stepZ, int data2d) {
		this.name = name;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	public static Direction from2DDataValue(int value) {
		return BY_2D[Math.floorMod(value, 4)];
	}

	public static Direction byName(String name) {
		for (Direction direction : values()) {
			if (direction.name.equals(name)) {
				return direction;
			}
		}
		return null;
	}

	private static Direction byNameOrThrow(String name) {
		Direction direction = byName(name);
		if (direction == null) {
			throw new IllegalArgumentException("Unknown direction " + name);
		}
		return direction;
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

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("No clockwise of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return getClockWise().getOpposite();
	}

	public String getName() {
		return name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Axis implements StringRepresentable {
		X("x"),
		Y("y"),
		Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public boolean isHorizontal() {
			return this != Y;
		}

		public boolean isVertical() {
			return this == Y;
		}

		public String getName() {
			return name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
		VERTICAL(List.of(UP, DOWN));

		private final List<Direction> faces;

		Plane(List<Direction> faces) {
			this.faces = faces;
		}

		public Direction getRandomDirection(RandomSource random) {
			return faces.get(random.nextInt(faces.size()));
		}

		public boolean test(Direction direction) {
			return faces.contains(direction);
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
