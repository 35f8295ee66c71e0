// Stand-in for Minecraft's block tags (net.minecraft.tags.BlockTags) with their vanilla members that the stand-in has.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * Members are fixed vanilla ids, unlike Minecraft, where data packs fill tags; several lists are
 * partial.
 */
public final class BlockTags {
	private static final List<String> WOODS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry",
			"pale_oak");
	public static final TagKey<Block> DIRT = new TagKey<Block>().add("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium",
			"rooted_dirt");
	public static final TagKey<Block> FLOWERS = new TagKey<Block>().add("dandelion", "poppy");
	public static final TagKey<Block> LEAVES = new TagKey<Block>().add(woods("%s_leaves"));
	public static final TagKey<Block> LOGS = new TagKey<Block>().add(woods("%s_log")).add(woods("stripped_%s_log"))
			.add("crimson_stem", "warped_stem", "stripped_crimson_stem", "stripped_warped_stem", "oak_wood", "crimson_hyphae");

	private static String[] woods(String pattern) {
		return WOODS.stream().map(pattern::formatted).toArray(String[]::new);
	}
}
