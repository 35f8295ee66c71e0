// Stand-in for Minecraft's block position (net.minecraft.core.BlockPos).
package net.minecraft.core;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * A list with fewer than three numbers throws IndexOutOfBoundsException here, whereas the
	 * game's codec checks for exactly three and returns an error result.
	 */
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(list -> new BlockPos(list.get(0), list.get(1), list.get(2)),
			pos -> List.of(pos.x, pos.y, pos.z));
	protected int x;
	protected int y;
	protected int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Vec3 vec) {
		return containing(vec.x, vec.y, vec.z);
	}

	public static BlockPos of(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public long asLong() {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int distance) {
		return offset(0, distance, 0);
	}

	public BlockPos below() {
		return offset(0, -1, 0);
	}

	public BlockPos north() {
		return relative(Direction.NORTH);
	}

	public BlockPos south() {
		return relative(Direction.SOUTH);
	}

	public BlockPos east() {
		return relative(Direction.EAST);
	}

	public BlockPos west() {
		return relative(Direction.WEST);
	}

	public double distSqr(BlockPos other) {
		double dx = x - other.x;
		double dy = y - other.y;
		double dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos().set(x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockPos other && x == other.x && y == other.y && z == other.z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public MutableBlockPos move(Direction direction) {
			return set(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(x, y, z);
		}
	}
}
