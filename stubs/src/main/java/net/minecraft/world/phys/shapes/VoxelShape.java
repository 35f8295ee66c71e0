// Stand-in for Minecraft's voxel shape: a list of boxes {minX, minY, minZ, maxX, maxY, maxZ} in block units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
	final List<double[]> boxes;

	VoxelShape(List<double[]> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public AABB bounds() {
		// An empty shape throws IndexOutOfBoundsException here; Minecraft throws
		// UnsupportedOperationException.
		double[] r = boxes.get(0).clone();
		for (double[] b : boxes) {
			for (int i = 0; i < 3; i++) {
				r[i] = Math.min(r[i], b[i]);
				r[i + 3] = Math.max(r[i + 3], b[i + 3]);
			}
		}
		return new AABB(r[0], r[1], r[2], r[3], r[4], r[5]);
	}

	public VoxelShape move(Vec3 offset) {
		return new VoxelShape(boxes.stream().map(b -> new double[] {b[0] + offset.x, b[1] + offset.y, b[2] + offset.z,
				b[3] + offset.x, b[4] + offset.y, b[5] + offset.z}).toList());
	}

	/**
	 * Only boxes that share both other extents and touch or overlap are joined here; Minecraft
	 * rebuilds the whole shape from its voxel grid.
	 */
	public VoxelShape optimize() {
		List<double[]> list = new ArrayList<>(boxes);
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				double[] joined = join(list.get(i), list.get(j));
				if (joined != null) {
					list.set(i, joined);
					list.remove(j);
					i = -1;
					break;
				}
			}
		}
		return new VoxelShape(list);
	}

	private static double[] join(double[] a, double[] b) {
		for (int axis = 0; axis < 3; axis++) {
			int other1 = (axis + 1) % 3;
			int other2 = (axis + 2) % 3;
			if (a[other1] == b[other1] && a[other1 + 3] == b[other1 + 3] && a[other2] == b[other2]
					&& a[other2 + 3] == b[other2 + 3] && a[axis] <= b[axis + 3] && b[axis] <= a[axis + 3]) {
				double[] r = a.clone();
				r[axis] = Math.min(a[axis], b[axis]);
				r[axis + 3] = Math.max(a[axis + 3], b[axis + 3]);
				return r;
			}
		}
		return null;
	}

	public boolean coversFace(Direction direction) {
		int axis = direction.getAxis().ordinal();
		boolean positive = direction == Direction.UP || direction == Direction.SOUTH || direction == Direction.EAST;
		for (double[] b : boxes) {
			boolean touches = positive ? b[axis + 3] >= 1.0 : b[axis] <= 0.0;
			int other1 = (axis + 1) % 3;
			int other2 = (axis + 2) % 3;
			if (touches && b[other1] <= 0.0 && b[other1 + 3] >= 1.0 && b[other2] <= 0.0 && b[other2 + 3] >= 1.0)
				return true;
		}
		return false;
	}
}
