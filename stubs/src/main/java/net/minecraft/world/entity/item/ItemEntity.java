// Stand-in for Minecraft's dropped item entity (net.minecraft.world.entity.item.ItemEntity).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityTypes.ITEM, level);
		setPos(x, y, z);
		item = stack;
		// No initial toss here, while Minecraft's constructor adds a small random velocity.
		pickupDelay = 10;
	}

	@Override
	public void tick() {
		super.tick();
		pickupDelay--;
		Vec3 motion = getDeltaMovement().add(0.0, -0.04, 0.0);
		move(MoverType.SELF, motion);
		// Ground friction is fixed and there is no bounce, while Minecraft uses the block's
		// friction and reverses falling speed.
		double friction = onGround() ? 0.5 : 0.98;
		setDeltaMovement(motion.x * friction, onGround() ? 0.0 : motion.y * 0.98, motion.z * friction);
		if (item.isEmpty() || ++age >= 6000) {
			discard();
		}
	}

	public void playerTouch(Player player) {
		if (pickupDelay <= 0 && player.getInventory().add(item)) {
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("Age", age);
		output.putInt("PickupDelay", pickupDelay);
		output.store("Item", ItemStack.CODEC, item);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		age = input.getIntOr("Age", 0);
		pickupDelay = input.getIntOr("PickupDelay", 0);
		item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
	}
}
