// Stand-in for Minecraft's player (net.minecraft.world.entity.player.Player).
package net.minecraft.world.entity.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Player extends LivingEntity {
	public Object inventoryMenu = new Object();
	public Object containerMenu = inventoryMenu;
	private final Inventory inventory = new Inventory();
	private final FoodData foodData = new FoodData();
	private boolean creative;

	public Player(Level level) {
		super(EntityTypes.PLAYER, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public boolean isCreative() {
		return creative;
	}

	public void setCreative(boolean creative) {
		this.creative = creative;
	}

	public boolean canEat(boolean canAlwaysEat) {
		return creative || canAlwaysEat || foodData.needsFood();
	}

	public void closeContainer() {
		containerMenu = inventoryMenu;
	}

	public void sendSystemMessage(Component message) {
		// Prints to standard output, where Minecraft shows the message in the player's chat.
		System.out.println(message.getString());
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND);
	}

	@Override
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
	}

	public ItemEntity drop(ItemStack stack) {
		ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack.copy());
		return level().addFreshEntity(item) ? item : null;
	}

	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		// Minecraft also tries the held item on the target and blocks spectators.
		return target.interact(this, hand);
	}

	public boolean attack(Entity target) {
		ServerLevel server = (ServerLevel) level();
		DamageSource source = server.damageSources().playerAttack(this);
		// Uses raw ATTACK_DAMAGE only, with no cooldown, critical hits or enchantment bonus, which
		// Minecraft applies.
		return target.isAlive() && target.hurtServer(server, source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Creative mode blocks every source here, but in Minecraft void damage still hurts
		// creative players.
		return !creative && super.hurtServer(level, source, amount);
	}

	@Override
	public void die(DamageSource source) {
		// Skips the death drops that Minecraft performs.
		dead = true;
		setHealth(0.0F);
	}

	/**
	 * The body is empty, so nearby item entities are never touched as they are in Minecraft.
	 */
	@Override
	public void aiStep() {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		List<Slot> items = new ArrayList<>();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (!inventory.getItem(slot).isEmpty()) {
				items.add(new Slot(slot, inventory.getItem(slot)));
			}
		}
		output.store("Inventory", Slot.CODEC.listOf(), items);
		output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
		output.putInt("foodLevel", foodData.getFoodLevel());
		output.putBoolean("creative", creative);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		for (Slot slot : input.read("Inventory", Slot.CODEC.listOf()).orElse(List.of())) {
			inventory.setItem(slot.slot(), slot.stack());
		}
		inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
		foodData.setFoodLevel(input.getIntOr("foodLevel", FoodData.MAX_FOOD));
		creative = input.getBooleanOr("creative", false);
	}

	private record Slot(int slot, ItemStack stack) {
		static final Codec<Slot> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.INT.fieldOf("Slot").forGetter(Slot::slot),
				ItemStack.CODEC.fieldOf("Item").forGetter(Slot::stack)
		).apply(i, Slot::new));
	}
}
