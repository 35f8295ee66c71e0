/*
 * Declares the mod's blocks, items, particle types and mob effect as lazily built suppliers, each
 * held by a ContentRegistry for the matching vanilla registry, and adds the items to vanilla
 * creative tabs. Static fields initialize in textual order. This means the branch and twig maps
 * are built while the class loads, by scanning the vanilla block registry and registering a new
 * block and item for each matching log or stem. install() binds the four registries plus
 * AutumnWildlife.TYPES, then sets up the creative-tab callbacks and the flammability entries, both
 * of which read entries through get().
 */
package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AutumnContent {
    /**
     * Both registries must be created before any entry below. The heap() calls and the branch scan
     * run during static initialization and would otherwise find BLOCKS or ITEMS still null.
     */
    public static final ContentRegistry<Block> BLOCKS = new ContentRegistry<>(BuiltInRegistries.BLOCK);
    public static final ContentRegistry<Item> ITEMS = new ContentRegistry<>(BuiltInRegistries.ITEM);

    /**
     * Every block and item setId key and the effect's attribute modifier id come from here, in the
     * driftingweather namespace, and each block shares its path with its item.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("driftingweather", path);
    }

    /**
     * Copies the vanilla torch's properties but forces light 15 in every state. The item's
     * supplier calls BIG_TORCH.get(), so the block must already be built when the item is.
     */
    public static final ContentRegistry.Entry<Block> BIG_TORCH = BLOCKS.register("big_torch",
            () -> new BigTorchBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.TORCH).setId(ResourceKey.create(Registries.BLOCK,
                    id("big_torch"))).lightLevel(s -> 15)));
    public static final ContentRegistry.Entry<Item> BIG_TORCH_ITEM = ITEMS.register("big_torch",
            () -> new BlockItem(BIG_TORCH.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("big_torch"))).useBlockDescriptionPrefix()));

    /**
     * Strength -1 makes this block unbreakable by hand and noLootTable means it drops nothing.
     * Being replaceable with no collision, it lets other placements overwrite it while it emits
     * light 14.
     */
    public static final ContentRegistry.Entry<Block> TORCH_LIGHT = BLOCKS.register("torch_light",
            () -> new TorchLightBlock(BlockBehaviour.Properties.of().noLootTable().strength(-1F)
                    .setId(ResourceKey.create(Registries.BLOCK, id("torch_light"))).noCollision().noOcclusion()
                    .replaceable().lightLevel(s -> 14)));

    public static final ContentRegistry.Entry<Block> HUGE_PUMPKIN_PLANT = BLOCKS.register("huge_pumpkin_plant",
            () -> new HugePumpkinPlant(BlockBehaviour.Properties.ofLegacyCopy(Blocks.PUMPKIN_STEM)
                    .setId(ResourceKey.create(Registries.BLOCK, id("huge_pumpkin_plant"))).noOcclusion()
                    .noCollision().instabreak()));
    public static final ContentRegistry.Entry<Item> HUGE_PUMPKIN_SEEDS = ITEMS.register("huge_pumpkin_seeds",
            () -> new BlockItem(HUGE_PUMPKIN_PLANT.get(),
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                            id("huge_pumpkin_seeds")))));
    public static final ContentRegistry.Entry<Block> HUGE_PUMPKIN = BLOCKS.register("huge_pumpkin",
            () -> new HugePumpkinBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.PUMPKIN)
                    .setId(ResourceKey.create(Registries.BLOCK, id("huge_pumpkin"))).noOcclusion()
                    .lightLevel(s -> s.getValue(HugePumpkinBlock.CARVED) ? 7 : 0)));
    public static final ContentRegistry.Entry<Item> HUGE_PUMPKIN_ITEM = ITEMS.register("huge_pumpkin",
            () -> new HugePumpkinItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("huge_pumpkin")))));
    /**
     * The three hollow pumpkin items stack to one and differ from the plain huge pumpkin item only
     * in the extra arguments passed to HugePumpkinItem.
     */
    public static final ContentRegistry.Entry<Item> HOLLOW_PUMPKIN_ITEM = ITEMS.register("hollow_huge_pumpkin",
            () -> new HugePumpkinItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("hollow_huge_pumpkin"))).stacksTo(1), true));
    public static final ContentRegistry.Entry<Item> LIGHT_HOLLOW_PUMPKIN = ITEMS.register("light_hollow_huge_pumpkin",
            () -> new HugePumpkinItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("light_hollow_huge_pumpkin"))).stacksTo(1), true, 1));
    public static final ContentRegistry.Entry<Item> CREAM_HOLLOW_PUMPKIN = ITEMS.register("cream_hollow_huge_pumpkin",
            () -> new HugePumpkinItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("cream_hollow_huge_pumpkin"))).stacksTo(1), true, 2));
    public static final ContentRegistry.Entry<Block> PUMPKIN_DOOR = BLOCKS.register("pumpkin_door",
            () -> new PumpkinDoorBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.OAK_DOOR).setId(ResourceKey.create(Registries.BLOCK,
                    id("pumpkin_door"))).noOcclusion()));

    /**
     * The plain and stick heaps share height 4, while medium and large below use 8 and 12.
     */
    public static final ContentRegistry.Entry<Block> SMALL = heap("small_leaf_litter_heap", 4);
    public static final ContentRegistry.Entry<Block> SMALL_STICKS = heap("small_leaf_litter_heap_with_sticks", 4);
    public static final ContentRegistry.Entry<Block> PUDDLE = BLOCKS.register("rain_puddle",
            () -> new PuddleBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.LEAF_LITTER).setId(ResourceKey.create(Registries.BLOCK,
                    id("rain_puddle"))).noCollision().noOcclusion().strength(0.1F)));
    public static final ContentRegistry.Entry<Item> PUDDLE_ITEM = ITEMS.register("rain_puddle",
            () -> new BlockItem(PUDDLE.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("rain_puddle"))).useBlockDescriptionPrefix()));
    public static final ContentRegistry.Entry<Block> MEDIUM = heap("medium_leaf_litter_heap", 8);
    public static final ContentRegistry.Entry<Block> LARGE = heap("large_leaf_litter_heap", 12);
    public static final ContentRegistry<ParticleType<?>> PARTICLES = new ContentRegistry<>(BuiltInRegistries.PARTICLE_TYPE);
    /**
     * The empty braces make an anonymous subclass, which is needed because SimpleParticleType's
     * constructor is not public. false leaves the particle subject to the normal render-distance
     * limit.
     */
    public static final ContentRegistry.Entry<SimpleParticleType> HEAP_MIST = PARTICLES.register("heap_mist",
            () -> new SimpleParticleType(false) {
            });
    public static final ContentRegistry.Entry<SimpleParticleType> BIG_FLAME = PARTICLES.register("big_flame",
            () -> new SimpleParticleType(false) {
            });
    /**
     * BRANCHES must stay above TWIGS, because twigs() iterates BRANCHES and with the order swapped
     * it would still be null when twigs() runs.
     */
    public static final Map<String, ContentRegistry.Entry<Block>> BRANCHES = branches();
    public static final Map<String, ContentRegistry.Entry<Block>> TWIGS = twigs();

    private static Map<String, ContentRegistry.Entry<Block>> twigs() {
        var map = new LinkedHashMap<String, ContentRegistry.Entry<Block>>();
        // Each twig is keyed by its branch's vanilla path, so oak_log yields the block and item
        // tiny_oak_log. Its supplier copies properties from branch.get(), so the branch block must
        // be built first. It then drops occlusion and sets strength 0.3.
        for (var source : BRANCHES.entrySet()) {
            var wood = source.getKey();
            var name = "tiny_" + wood;
            var branch = source.getValue();
            var twig = BLOCKS.<Block>register(name, () -> new TinyBranchBlock(wood,
                    BlockBehaviour.Properties.ofLegacyCopy(branch.get()).setId(ResourceKey.create(Registries.BLOCK,
                            id(name))).noOcclusion().strength(0.3F)));
            ITEMS.register(name, () -> new BlockItem(twig.get(),
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)))
                            .useBlockDescriptionPrefix()));
            map.put(wood, twig);
        }
        return Collections.unmodifiableMap(map);
    }

    private static Map<String, ContentRegistry.Entry<Block>> branches() {
        var map = new LinkedHashMap<String, ContentRegistry.Entry<Block>>();
        // Scans the block registry as it stands while this class initializes. A block qualifies
        // only if it is in the minecraft namespace, its path ends in _log or _stem, and its
        // default state has an axis. oak_log, stripped_oak_log and crimson_stem all pass, while
        // pumpkin_stem ends in _stem but has no axis and is skipped.
        for (var source : BuiltInRegistries.BLOCK) {
            var id = BuiltInRegistries.BLOCK.getKey(source);
            var wood = id.getPath();
            if (!id.getNamespace().equals("minecraft") || !(wood.endsWith("_log") || wood.endsWith("_stem"))
                    || !source.defaultBlockState().hasProperty(RotatedPillarBlock.AXIS)) {
                continue;
            }
            // For oak_log this registers small_oak_log, copying the log's properties but with no
            // occlusion and strength 0.6. The LinkedHashMap keeps registry order, which later sets
            // the order of branches in the creative tab.
            var name = "small_" + wood;
            var registered = BLOCKS.<Block>register(name, () -> new SmallBranchBlock(wood,
                    BlockBehaviour.Properties.ofLegacyCopy(source).setId(ResourceKey.create(Registries.BLOCK, id(name)))
                            .noOcclusion().strength(0.6F)));
            ITEMS.register(name, () -> new BlockItem(registered.get(),
                    new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)))
                            .useBlockDescriptionPrefix()));
            map.put(wood, registered);
        }
        return Collections.unmodifiableMap(map);
    }

    public static final ContentRegistry<MobEffect> EFFECTS = new ContentRegistry<>(BuiltInRegistries.MOB_EFFECT);
    public static final ContentRegistry.Entry<MobEffect> WARMTH = EFFECTS.register("autumn_warmth",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xD88C36) {
            }.addAttributeModifier(Attributes.MAX_HEALTH, id("latte_extra_heart"), 2,
                    AttributeModifier.Operation.ADD_VALUE));
    public static final ContentRegistry.Entry<Block> LATTE_BLOCK = BLOCKS.register("pumpkin_spice_latte",
            () -> new LatteBlock(BlockBehaviour.Properties.ofLegacyCopy(Blocks.FLOWER_POT).setId(ResourceKey.create(Registries.BLOCK,
                    id("pumpkin_spice_latte"))).noOcclusion().strength(0.2F)));
    /**
     * Saturation is nutrition times modifier times 2, so the latte gives 6 nutrition and 6 × 0.6 ×
     * 2 = 7.2 saturation. It can be drunk even when full, uses the standard drink consumable and
     * leaves a glass bottle.
     */
    public static final ContentRegistry.Entry<Item> LATTE = ITEMS.register("pumpkin_spice_latte",
            () -> new LatteItem(LATTE_BLOCK.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM,
                    id("pumpkin_spice_latte"))).stacksTo(1).food(new FoodProperties.Builder().nutrition(6)
                    .saturationModifier(0.6F).alwaysEdible().build(), Consumables.DEFAULT_DRINK)
                    .usingConvertsTo(Items.GLASS_BOTTLE)));

    /**
     * Registers a LeafHeapBlock of the given height with leaf litter properties, no collision or
     * occlusion and instant breaking, plus a BlockItem of the same name. Only the block entry is
     * returned.
     */
    private static ContentRegistry.Entry<Block> heap(String name, int height) {
        var block = BLOCKS.<Block>register(name, () -> new LeafHeapBlock(height,
                BlockBehaviour.Properties.ofLegacyCopy(Blocks.LEAF_LITTER).setId(ResourceKey.create(Registries.BLOCK, id(name)))
                        .noCollision().noOcclusion().instabreak()));
        ITEMS.register(name, () -> new BlockItem(block.get(),
                new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)))
                        .useBlockDescriptionPrefix()));
        return block;
    }

    /**
     * Builds four stacks of one twig item, one for each VARIANT value from 0 to 3. Each carries a
     * block-state component holding that variant and a name from
     * item.driftingweather.twig_variant.N, with the twig's own name as the argument. The returned
     * list cannot be modified.
     */
    public static List<ItemStack> twigVariants(Block twig) {
        var stacks = new ArrayList<ItemStack>();
        for (var variant = 0; variant < 4; variant++) {
            var stack = new ItemStack(twig);
            stack.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY
                    .with(TinyBranchBlock.VARIANT, variant));
            stack.set(DataComponents.ITEM_NAME,
                    Component.translatable("item.driftingweather.twig_variant." + variant, twig.getName()));
            stacks.add(stack);
        }
        return List.copyOf(stacks);
    }

    public static void install() {
        // BLOCKS is bound before ITEMS because item suppliers call block entries' get().
        BLOCKS.bind();
        ITEMS.bind();
        PARTICLES.bind();
        EFFECTS.bind();
        AutumnWildlife.TYPES.bind();
        // Fills the vanilla natural blocks tab in a fixed order: pumpkin items, heaps, the puddle,
        // then every branch. Twigs go in last as their four variant stacks rather than as a plain
        // item.
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.withDefaultNamespace("natural_blocks"))).register(output -> {
            output.accept(HUGE_PUMPKIN_SEEDS.get());
            output.accept(HUGE_PUMPKIN_ITEM.get());
            output.accept(HOLLOW_PUMPKIN_ITEM.get());
            output.accept(LIGHT_HOLLOW_PUMPKIN.get());
            output.accept(CREAM_HOLLOW_PUMPKIN.get());
            output.accept(SMALL.get());
            output.accept(SMALL_STICKS.get());
            output.accept(MEDIUM.get());
            output.accept(LARGE.get());
            output.accept(PUDDLE_ITEM.get());
            for (var branch : BRANCHES.values()) {
                output.accept(branch.get());
            }
            for (var twig : TWIGS.values()) {
                for (var variant : twigVariants(twig.get())) {
                    output.accept(variant);
                }
            }
        });
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.withDefaultNamespace("food_and_drinks"))).register(o -> o.accept(LATTE.get()));
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.withDefaultNamespace("tools_and_utilities")))
                .register(o -> o.accept(BIG_TORCH_ITEM.get()));
        // All four heap blocks become flammable, with burn and spread odds of 100 each, in
        // Fabric's default flammability registry.
        for (var heap : List.of(SMALL.get(), SMALL_STICKS.get(), MEDIUM.get(), LARGE.get())) {
            FlammableBlockRegistry.getDefaultInstance().add(heap, 100, 100);
        }
    }

    private AutumnContent() {
    }
}
