// Stand-in for Minecraft's block tint source factories (net.minecraft.client.color.block.BlockTintSources).
package net.minecraft.client.color.block;

public final class BlockTintSources {
	public static BlockTintSource constant(int argb) {
		return (state, pos) -> argb;
	}
}
