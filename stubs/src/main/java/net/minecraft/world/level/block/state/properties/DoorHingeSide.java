// Stand-in for Minecraft's door hinge side.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide {
	LEFT,
	RIGHT
}
