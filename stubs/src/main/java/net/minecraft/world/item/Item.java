// Stand-in for Minecraft's item (net.minecraft.world.item.Item).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
	static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public static Item byBlock(Block block) {
		return BY_BLOCK.getOrDefault(block, Items.AIR);
	}

	@Override
	public Item asItem() {
		return this;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		FoodProperties food = properties.food;
		// Reads food and consumable from Properties, where Minecraft reads the stack's CONSUMABLE
		// component.
		if (properties.consumable == null || food != null && !player.canEat(food.canAlwaysEat())) {
			return InteractionResult.PASS;
		}
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (properties.food != null && entity instanceof Player player) {
			player.getFoodData().eat(properties.food);
		}
		stack.consume(1, entity);
		if (properties.usingConvertsTo == null || entity instanceof Player player && player.isCreative()) {
			return stack;
		}
		ItemStack remainder = new ItemStack(properties.usingConvertsTo);
		if (stack.isEmpty()) {
			return remainder;
		}
		if (entity instanceof Player player && !player.getInventory().add(remainder)) {
			player.drop(remainder);
		}
		return stack;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return properties.consumable == null ? 0 : properties.consumable.consumeTicks();
	}

	public int getDefaultMaxStackSize() {
		return properties.maxStackSize;
	}

	public int getMaxDamage() {
		return properties.maxDamage;
	}

	public String getDescriptionId() {
		// Built from registry keys at each call, where Minecraft fixes it when the item is
		// constructed.
		if (properties.blockDescriptionPrefix && this instanceof BlockItem blockItem) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock());
			return "block." + id.getNamespace() + "." + id.getPath();
		}
		Identifier id = BuiltInRegistries.ITEM.getKey(this);
		return "item." + id.getNamespace() + "." + id.getPath();
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	public static class Properties {
		private int maxStackSize = 64;
		private int maxDamage;
		private FoodProperties food;
		private Consumable consumable;
		private Item usingConvertsTo;
		private boolean blockDescriptionPrefix;

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			maxStackSize = 1;
			return this;
		}

		public Properties food(FoodProperties food, Consumable consumable) {
			this.food = food;
			this.consumable = consumable;
			return this;
		}

		public Properties usingConvertsTo(Item item) {
			usingConvertsTo = item;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			blockDescriptionPrefix = true;
			return this;
		}

		/**
		 * The id is ignored, while Minecraft requires it before constructing an Item and derives
		 * the description id from it.
		 */
		public Properties setId(ResourceKey<Item> id) {
			return this;
		}
	}
}
