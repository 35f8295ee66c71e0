// Stand-in for Minecraft's player inventory (net.minecraft.world.entity.player.Inventory).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int INVENTORY_SIZE = 36;
	/**
	 * Minecraft's offhand slot is 40, after the armor slots.
	 */
	public static final int SLOT_OFFHAND = 36;
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE + 1, ItemStack.EMPTY));
	private int selected;

	public int getContainerSize() {
		return items.size();
	}

	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		selected = slot;
	}

	public boolean add(ItemStack stack) {
		// Minecraft tries the selected slot and the offhand first when merging.
		for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
			ItemStack held = items.get(slot);
			if (ItemStack.isSameItemSameComponents(held, stack)) {
				int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
				held.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
			if (items.get(slot).isEmpty()) {
				int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
				items.set(slot, stack.copyWithCount(moved));
				stack.shrink(moved);
			}
		}
		return stack.isEmpty();
	}
}
