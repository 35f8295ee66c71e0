// Stand-in for Minecraft's vanilla blocks, registered into BuiltInRegistries.BLOCK as the class initialises.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public final class Blocks {
	public static final Block AIR = register("air", AirBlock::new, Properties.of().air().replaceable().noCollision().noLootTable());
	public static final Block STONE = register("stone", Block::new, Properties.of().strength(1.5F, 6.0F));
	public static final Block GRASS_BLOCK = register("grass_block", Block::new, Properties.of().strength(0.6F));
	public static final Block DIRT = register("dirt", Block::new, Properties.of().strength(0.5F));
	public static final Block COARSE_DIRT = register("coarse_dirt", Block::new, Properties.of().strength(0.5F));
	public static final Block PODZOL = register("podzol", Block::new, Properties.of().strength(0.5F));
	public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().strength(-1.0F, 3600000.0F).noLootTable());
	public static final Block WATER = register("water", LiquidBlock::new, Properties.of().noCollision().replaceable().strength(100.0F).noLootTable());
	public static final Block SAND = register("sand", Block::new, Properties.of().strength(0.5F));
	public static final Block GRAVEL = register("gravel", Block::new, Properties.of().strength(0.6F));
	public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block SPRUCE_LOG = register("spruce_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block BIRCH_LOG = register("birch_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block JUNGLE_LOG = register("jungle_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block ACACIA_LOG = register("acacia_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block DARK_OAK_LOG = register("dark_oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block MANGROVE_LOG = register("mangrove_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block CHERRY_LOG = register("cherry_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block PALE_OAK_LOG = register("pale_oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_BIRCH_LOG = register("stripped_birch_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_JUNGLE_LOG = register("stripped_jungle_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_ACACIA_LOG = register("stripped_acacia_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_MANGROVE_LOG = register("stripped_mangrove_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_CHERRY_LOG = register("stripped_cherry_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_PALE_OAK_LOG = register("stripped_pale_oak_log", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block SPRUCE_LEAVES = register("spruce_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block BIRCH_LEAVES = register("birch_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block JUNGLE_LEAVES = register("jungle_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block ACACIA_LEAVES = register("acacia_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block MANGROVE_LEAVES = register("mangrove_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block CHERRY_LEAVES = register("cherry_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", LeavesBlock::new, Properties.of().strength(0.2F).randomTicks().noOcclusion());
	public static final Block GLASS = register("glass", Block::new, Properties.of().strength(0.3F).noOcclusion());
	public static final Block SHORT_GRASS = register("short_grass", BushBlock::new, Properties.of().replaceable().noCollision().instabreak());
	public static final Block DANDELION = register("dandelion", BushBlock::new, Properties.of().noCollision().instabreak());
	public static final Block POPPY = register("poppy", BushBlock::new, Properties.of().noCollision().instabreak());
	public static final Block TORCH = register("torch", p -> new TorchBlock(ParticleTypes.FLAME, p), Properties.of().noCollision().instabreak().lightLevel(state -> 14));
	public static final Block WALL_TORCH = register("wall_torch", p -> new WallTorchBlock(ParticleTypes.FLAME, p), Properties.of().noCollision().instabreak().lightLevel(state -> 14));
	public static final Block CHEST = register("chest", ChestBlock::new, Properties.of().strength(2.5F));
	public static final Block FARMLAND = register("farmland", Block::new, Properties.of().strength(0.6F));
	public static final Block OAK_DOOR = register("oak_door", p -> new DoorBlock(BlockSetType.OAK, p), Properties.of().strength(3.0F).noOcclusion());
	public static final Block SNOW = register("snow", SnowLayerBlock::new, Properties.of().strength(0.1F));
	public static final Block ICE = register("ice", Block::new, Properties.of().strength(0.5F).noOcclusion());
	public static final Block SNOW_BLOCK = register("snow_block", Block::new, Properties.of().strength(0.2F));
	public static final Block PUMPKIN = register("pumpkin", Block::new, Properties.of().strength(1.0F));
	public static final Block CARVED_PUMPKIN = register("carved_pumpkin", CarvedPumpkinBlock::new, Properties.of().strength(1.0F));
	public static final Block JACK_O_LANTERN = register("jack_o_lantern", CarvedPumpkinBlock::new, Properties.of().strength(1.0F).lightLevel(state -> 15));
	public static final Block MELON = register("melon", Block::new, Properties.of().strength(1.0F));
	public static final Block PUMPKIN_STEM = register("pumpkin_stem", StemBlock::new, Properties.of().noCollision().instabreak().randomTicks());
	public static final Block MYCELIUM = register("mycelium", Block::new, Properties.of().strength(0.6F));
	public static final Block FLOWER_POT = register("flower_pot", Block::new, Properties.of().instabreak().noOcclusion());
	public static final Block CRIMSON_STEM = register("crimson_stem", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block WARPED_STEM = register("warped_stem", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_CRIMSON_STEM = register("stripped_crimson_stem", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block STRIPPED_WARPED_STEM = register("stripped_warped_stem", RotatedPillarBlock::new, Properties.of().strength(2.0F));
	public static final Block DIRT_PATH = register("dirt_path", Block::new, Properties.of().strength(0.65F));
	public static final Block ROOTED_DIRT = register("rooted_dirt", Block::new, Properties.of().strength(0.5F));
	public static final Block LEAF_LITTER = register("leaf_litter", LeafLitterBlock::new, Properties.of().replaceable().noCollision());

	private Blocks() {
	}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Block block = factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id)));
		Registry.register(BuiltInRegistries.BLOCK, id, block);
		return block;
	}
}
