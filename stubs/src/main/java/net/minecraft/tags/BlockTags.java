// Stand-in for Minecraft's block tags (net.minecraft.tags.BlockTags) with their vanilla members.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove",
		"cherry", "pale_oak"};
	public static final TagKey<Block> DIRT = create("dirt").add("dirt", "grass_block", "podzol", "coarse_dirt",
			"mycelium", "rooted_dirt", "moss_block", "pale_moss_block", "mud", "muddy_mangrove_roots");
	public static final TagKey<Block> FLOWERS = create("flowers").add("dandelion", "poppy", "blue_orchid", "allium",
			"azure_bluet", "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower",
			"lily_of_the_valley", "wither_rose", "torchflower", "sunflower", "lilac", "rose_bush", "peony");
	public static final TagKey<Block> LEAVES = create("leaves").add(woods("%s_leaves"))
			.add("azalea_leaves", "flowering_azalea_leaves");
	public static final TagKey<Block> LOGS = create("logs")
			.add(woods("%s_log")).add(woods("stripped_%s_log")).add(woods("%s_wood")).add(woods("stripped_%s_wood"))
			.add("crimson_stem", "warped_stem", "stripped_crimson_stem", "stripped_warped_stem", "crimson_hyphae",
					"warped_hyphae", "stripped_crimson_hyphae", "stripped_warped_hyphae");

	private BlockTags() {
	}

	private static TagKey<Block> create(String name) {
		return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
	}

	private static String[] woods(String pattern) {
		List<String> names = new ArrayList<>();
		for (String wood : WOODS) {
			names.add(pattern.formatted(wood));
		}
		return names.toArray(String[]::new);
	}
}
