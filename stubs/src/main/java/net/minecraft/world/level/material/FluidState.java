// Stand-in for Minecraft's fluid state: empty or water.
package net.minecraft.world.level.material;

public enum FluidState {
	EMPTY,
	WATER;

	public boolean isEmpty() {
		return this == EMPTY;
	}
}
