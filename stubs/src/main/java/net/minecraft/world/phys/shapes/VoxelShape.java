// Stand-in for Minecraft's voxel shape: a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
	// Each box is {minX, minY, minZ, maxX, maxY, maxZ}.
	final List<double[]> boxes;

	VoxelShape(List<double[]> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public AABB bounds() {
		if (boxes.isEmpty()) {
			throw new UnsupportedOperationException("No bounds for empty shape.");
		}
		double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (double[] b : boxes) {
			for (int i = 0; i < 3; i++) {
				r[i] = Math.min(r[i], b[i]);
				r[i + 3] = Math.max(r[i + 3], b[i + 3]);
			}
		}
		return new AABB(r[0], r[1], r[2], r[3], r[4], r[5]);
	}

	public VoxelShape move(Vec3 offset) {
		return move(offset.x, offset.y, offset.z);
	}

	public VoxelShape move(double x, double y, double z) {
		List<double[]> moved = new ArrayList<>();
		for (double[] b : boxes) {
			moved.add(new double[] {b[0] + x, b[1] + y, b[2] + z, b[3] + x, b[4] + y, b[5] + z});
		}
		return new VoxelShape(moved);
	}

	// Merges boxes that share two extents and touch along the third, until none do.
	public VoxelShape optimize() {
		List<double[]> list = new ArrayList<>();
		for (double[] b : boxes) {
			list.add(b.clone());
		}
		boolean merged = true;
		while (merged) {
			merged = false;
			outer:
			for (int i = 0; i < list.size(); i++) {
				for (int j = i + 1; j < list.size(); j++) {
					double[] joined = join(list.get(i), list.get(j));
					if (joined != null) {
						list.set(i, joined);
						list.remove(j);
						merged = true;
						break outer;
					}
				}
			}
		}
		return new VoxelShape(list);
	}

	private static double[] join(double[] a, double[] b) {
		for (int axis = 0; axis < 3; axis++) {
			boolean othersEqual = true;
			for (int other = 0; other < 3; other++) {
				if (other != axis && (a[other] != b[other] || a[other + 3] != b[other + 3])) {
					othersEqual = false;
				}
			}
			if (othersEqual && a[axis] <= b[axis + 3] && b[axis] <= a[axis + 3]) {
				double[] r = a.clone();
				r[axis] = Math.min(a[axis], b[axis]);
				r[axis + 3] = Math.max(a[axis + 3], b[axis + 3]);
				return r;
			}
		}
		return null;
	}

	// True when a single box spans the whole face of the block on that side.
	public boolean coversFace(Direction direction) {
		int axis = index(direction.getAxis());
		boolean positive = direction == Direction.UP || direction == Direction.SOUTH || direction == Direction.EAST;
		for (double[] b : boxes) {
			boolean touches = positive ? b[axis + 3] >= 1.0 : b[axis] <= 0.0;
			boolean spans = true;
			for (int other = 0; other < 3; other++) {
				if (other != axis && (b[other] > 0.0 || b[other + 3] < 1.0)) {
					spans = false;
				}
			}
			if (touches && spans) {
				return true;
			}
		}
		return false;
	}

	private static int index(Direction.Axis axis) {
		return axis == Direction.Axis.X ? 0 : axis == Direction.Axis.Y ? 1 : 2;
	}

	@Override
	public String toString() {
		return "VoxelShape[" + boxes.size() + " boxes]";
	}
}
