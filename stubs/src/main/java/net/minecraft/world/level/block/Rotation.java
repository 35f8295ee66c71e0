// Stand-in for Minecraft's quarter-turn rotation about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
	NONE(0),
	CLOCKWISE_90(1),
	CLOCKWISE_180(2),
	COUNTERCLOCKWISE_90(3);

	private final int quarterTurns;

	Rotation(int quarterTurns) {
		this.quarterTurns = quarterTurns;
	}

	public Direction rotate(Direction direction) {
		if (!direction.getAxis().isHorizontal()) {
			return direction;
		}
		return Direction.from2DDataValue(Math.floorMod(direction.get2DDataValue() + quarterTurns, 4));
	}
}
