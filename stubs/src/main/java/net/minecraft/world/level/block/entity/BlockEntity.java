// Stand-in for Minecraft's block entity: data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
	protected final BlockPos worldPosition;
	private final BlockState blockState;
	protected Level level;

	protected BlockEntity(BlockPos pos, BlockState state) {
		worldPosition = pos.immutable();
		blockState = state;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Does nothing; Minecraft marks the chunk for saving and updates comparators.
	 */
	public void setChanged() {
	}

	protected void loadAdditional(ValueInput input) {
	}

	protected void saveAdditional(ValueOutput output) {
	}

	public final void loadWithComponents(ValueInput input) {
		// Only loadAdditional runs; Minecraft also reads data components here.
		loadAdditional(input);
	}

	public final CompoundTag saveWithoutMetadata(RegistryAccess registries) {
		TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
		saveAdditional(output);
		return output.buildResult();
	}
}
