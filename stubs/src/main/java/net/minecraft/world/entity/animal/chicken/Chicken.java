// Stand-in for Minecraft's chicken (net.minecraft.world.entity.animal.chicken.Chicken).
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Chicken extends Animal {
	public int eggTime = random.nextInt(6000) + 6000;

	public Chicken(EntityType<? extends Chicken> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.25);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		// Lays regardless of age, and Minecraft also requires a living adult that is not a jockey
		// and plays a sound.
		if (level() instanceof ServerLevel server && --eggTime <= 0) {
			spawnAtLocation(server, new ItemStack(Items.EGG));
			eggTime = random.nextInt(6000) + 6000;
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("EggLayTime", eggTime);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		eggTime = input.getIntOr("EggLayTime", eggTime);
	}
}
