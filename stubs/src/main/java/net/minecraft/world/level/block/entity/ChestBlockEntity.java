// Stand-in for Minecraft's chest block entity: 27 item slots.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ChestBlockEntity extends BlockEntity {
	private static final int SIZE = 27;
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));

	public ChestBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		setChanged();
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		for (int slot = 0; slot < SIZE; slot++)
			items.set(slot, input.read("Slot" + slot, ItemStack.CODEC).orElse(ItemStack.EMPTY));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		// Each stack gets its own key; Minecraft writes one Items list with a Slot byte per stack.
		for (int slot = 0; slot < SIZE; slot++) {
			if (!items.get(slot).isEmpty())
				output.store("Slot" + slot, ItemStack.CODEC, items.get(slot));
		}
	}
}
