// Stand-in for Minecraft's display entities (net.minecraft.world.entity.Display).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Display extends Entity {
	private float width;
	private float height;
	private float viewRange = 1.0F;

	protected Display(EntityType<?> type, Level level) {
		super(type, level);
	}

	private void setWidth(float width) {
		this.width = width;
	}

	private void setHeight(float height) {
		this.height = height;
	}

	private void setViewRange(float viewRange) {
		this.viewRange = viewRange;
	}

	/**
	 * Only size and view range are saved; Minecraft also saves transformation, billboard,
	 * brightness, shadow and glow settings.
	 */
	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("width", width);
		output.putFloat("height", height);
		output.putFloat("view_range", viewRange);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setWidth(input.getFloatOr("width", 0.0F));
		setHeight(input.getFloatOr("height", 0.0F));
		setViewRange(input.getFloatOr("view_range", 1.0F));
	}

	public static class BlockDisplay extends Display {
		private BlockState blockState = Blocks.AIR.defaultBlockState();

		public BlockDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		private void setBlockState(BlockState blockState) {
			this.blockState = blockState;
		}

		public BlockState getBlockState() {
			return blockState;
		}

		@Override
		protected void addAdditionalSaveData(ValueOutput output) {
			super.addAdditionalSaveData(output);
			output.store("block_state", BlockState.CODEC, blockState);
		}

		@Override
		protected void readAdditionalSaveData(ValueInput input) {
			super.readAdditionalSaveData(input);
			input.read("block_state", BlockState.CODEC).ifPresent(this::setBlockState);
		}
	}
}
