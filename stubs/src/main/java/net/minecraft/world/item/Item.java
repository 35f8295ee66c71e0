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
import net.minecraft.world.effect.MobEffectInstance;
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

	private final int maxStackSize;
	private final int maxDamage;
	private final FoodProperties food;
	private final Consumable consumable;
	private final Item usingConvertsTo;
	private final boolean blockDescriptionPrefix;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
		this.food = properties.food;
		this.consumable = properties.consumable;
		this.usingConvertsTo = properties.usingConvertsTo;
		this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
	}

	public static Item byBlock(Block block) {
		Item item = BY_BLOCK.get(block);
		return item != null ? item : Items.AIR;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		if (consumable == null || food != null && !player.canEat(food.canAlwaysEat())) {
			return InteractionResult.PASS;
		}
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (consumable == null) {
			return stack;
		}
		Player player = entity instanceof Player p ? p : null;
		if (food != null && player != null) {
			player.getFoodData().eat(food);
		}
		if (!level.isClientSide()) {
			for (MobEffectInstance effect : consumable.effects()) {
				entity.addEffect(new MobEffectInstance(effect));
			}
		}
		boolean creative = player != null && player.isCreative();
		if (!creative) {
			stack.shrink(1);
		}
		if (usingConvertsTo == null || creative) {
			return stack;
		}
		ItemStack remainder = new ItemStack(usingConvertsTo);
		if (stack.isEmpty()) {
			return remainder;
		}
		if (player != null && !player.getInventory().add(remainder) && !level.isClientSide()) {
			player.drop(remainder);
		}
		return stack;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return consumable == null ? 0 : consumable.consumeTicks();
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	public String getDescriptionId() {
		Identifier id = blockDescriptionPrefix && this instanceof BlockItem blockItem
				? BuiltInRegistries.BLOCK.getKey(blockItem.getBlock()) : BuiltInRegistries.ITEM.getKey(this);
		if (id == null) {
			return "item.unregistered";
		}
		return (blockDescriptionPrefix ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		Identifier id = BuiltInRegistries.ITEM.getKey(this);
		return id == null ? super.toString() : id.toString();
	}

	public static class Properties {
		private int maxStackSize = 64;
		private int maxDamage;
		private FoodProperties food;
		private Consumable consumable;
		private Item usingConvertsTo;
		private boolean blockDescriptionPrefix;
		private ResourceKey<Item> id;

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Properties durability(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}

		public Properties food(FoodProperties food, Consumable consumable) {
			this.food = food;
			this.consumable = consumable;
			return this;
		}

		public Properties usingConvertsTo(Item item) {
			this.usingConvertsTo = item;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			this.blockDescriptionPrefix = true;
			return this;
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public ResourceKey<Item> id() {
			return id;
		}
	}
}
