// Stand-in for Minecraft's item stack (net.minecraft.world.item.ItemStack).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
	/**
	 * Saves damage and custom data only, while Minecraft's codec writes the full component patch
	 * and rejects counts outside 1 to 99.
	 */
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("id").forGetter(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()),
			Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
			Codec.INT.optionalFieldOf("damage", 0).forGetter(s -> s.damage),
			CustomData.CODEC.optionalFieldOf("custom_data", CustomData.EMPTY)
					.forGetter(s -> s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY))
	).apply(i, ItemStack::decode));

	private final Item item;
	private int count;
	/**
	 * Damage is a field here, where in Minecraft it is the DAMAGE component.
	 */
	private int damage;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	private static ItemStack decode(String id, int count, int damage, CustomData custom) {
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count);
		stack.damage = damage;
		if (!custom.isEmpty()) {
			stack.set(DataComponents.CUSTOM_DATA, custom);
		}
		return stack;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		// Comes from the item, where Minecraft reads the stack's MAX_STACK_SIZE component.
		return getItem().getDefaultMaxStackSize();
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int newCount) {
		// An empty stack copies to a new empty stack, where Minecraft returns EMPTY itself.
		ItemStack copy = new ItemStack(getItem(), newCount);
		copy.damage = damage;
		copy.components.putAll(components);
		return copy;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		return (T) components.getOrDefault(type, fallback);
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, T value) {
		return (T) components.put(type, value);
	}

	public void consume(int amount, LivingEntity entity) {
		if (!(entity instanceof Player player && player.isCreative())) {
			shrink(amount);
		}
	}

	public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
		// There is no unbreakable or Unbreaking check, both of which Minecraft applies.
		if (getItem().getMaxDamage() == 0 || entity instanceof Player player && player.isCreative()) {
			return;
		}
		damage += amount;
		if (damage >= getItem().getMaxDamage()) {
			shrink(1);
			damage = 0;
		}
	}

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) {
		return getItem().finishUsingItem(this, level, entity);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public Component getHoverName() {
		// CUSTOM_NAME, which Minecraft checks first, is not consulted.
		Component name = get(DataComponents.ITEM_NAME);
		return name != null ? name : getItem().getName();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && a.damage == b.damage && a.components.equals(b.components);
	}
}
