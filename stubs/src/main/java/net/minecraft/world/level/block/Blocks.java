// Stand-in for Minecraft's vanilla blocks, registered into BuiltInRegistries.BLOCK as the class initialises.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public final class Blocks {
	public static final Block AIR = register("air", AirBlock::new, Properties.of().air().replaceable().noCollision().noLootTable());
	public static final Block STONE = register("stone", Block::new, Properties.of());
	/**
	 * Grass, farmland, ice, dirt path, mycelium and podzol are plain Block instances here, unlike
	 * Minecraft, where each has its own subclass (GrassBlock, FarmBlock, IceBlock, DirtPathBlock,
	 * MyceliumBlock, SnowyDirtBlock) with its own ticking and shape.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of());
	public static final Block DIRT = register("dirt", Block::new, Properties.of());
	public static final Block PODZOL = register("podzol", Block::new, Properties.of());
	public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().noLootTable());
	public static final Block WATER = register("water", LiquidBlock::new, Properties.of().noCollision().replaceable().noLootTable());
	public static final Block TORCH = register("torch", p -> new TorchBlock(ParticleTypes.FLAME, p), Properties.of().noCollision().lightLevel(state -> 14));
	public static final Block FARMLAND = register("farmland", Block::new, Properties.of());
	public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p), Properties.of());
	public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of());
	public static final Block ICE = register("ice", Block::new, Properties.of());
	public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of());
	public static final Block PUMPKIN = register("pumpkin", Block::new, Properties.of());
	public static final Block CARVED_PUMPKIN = register("carved_pumpkin", CarvedPumpkinBlock::new, Properties.of());
	public static final Block PUMPKIN_STEM = register("pumpkin_stem", StemBlock::new, Properties.of().noCollision().randomTicks());
	public static final Block MYCELIUM = register("mycelium", Block::new, Properties.of());
	public static final Block FLOWER_POT = register("flower_pot", Block::new, Properties.of());
	public static final Block DIRT_PATH = register("dirt_path", Block::new, Properties.of());
	public static final Block LEAF_LITTER = register("leaf_litter", LeafLitterBlock::new, Properties.of().replaceable().noCollision());

	static {
		List<String> woods = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "pale_oak");
		for (String wood : woods)
			register(wood + "_log", RotatedPillarBlock::new, Properties.of());
		for (String wood : woods)
			register("stripped_" + wood + "_log", RotatedPillarBlock::new, Properties.of());
		for (String wood : woods)
			register(wood + "_leaves", LeavesBlock::new, Properties.of().randomTicks());
		for (String stem : List.of("crimson_stem", "warped_stem", "stripped_crimson_stem", "stripped_warped_stem", "oak_wood",
				"crimson_hyphae"))
			register(stem, RotatedPillarBlock::new, Properties.of());
		for (String name : List.of("coarse_dirt", "rooted_dirt", "sand", "gravel", "glass", "melon"))
			register(name, Block::new, Properties.of());
		for (String flower : List.of("dandelion", "poppy"))
			register(flower, BushBlock::new, Properties.of().noCollision());
		register("short_grass", BushBlock::new, Properties.of().replaceable().noCollision());
		register("chest", ChestBlock::new, Properties.of());
		register("jack_o_lantern", CarvedPumpkinBlock::new, Properties.of().lightLevel(state -> 15));
	}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		// The registry key is never passed to Properties.setId before the factory runs, unlike
		// Minecraft, which sets it first; setId ignores it here anyway.
		return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), factory.apply(properties));
	}
}
