// Stand-in for Minecraft's interaction outcome (net.minecraft.world.InteractionResult).
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	CONSUME,
	FAIL,
	PASS;

	public boolean consumesAction() {
		return this == SUCCESS || this == CONSUME;
	}
}
