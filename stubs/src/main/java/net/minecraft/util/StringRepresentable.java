// Stand-in for Minecraft's named-value interface (net.minecraft.util.StringRepresentable).
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
