// Stand-in for Minecraft's block ray hit (net.minecraft.world.phys.BlockHitResult).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final Type type;
	private final Direction direction;
	private final BlockPos blockPos;

	private BlockHitResult(Type type, Direction direction, BlockPos blockPos) {
		this.type = type;
		this.direction = direction;
		this.blockPos = blockPos;
	}

	/**
	 * Location and inside are dropped here; Minecraft keeps both.
	 */
	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
		this(Type.BLOCK, direction, blockPos);
	}

	public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
		return new BlockHitResult(Type.MISS, direction, blockPos);
	}

	public BlockPos getBlockPos() {
		return blockPos;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public Type getType() {
		return type;
	}
}
