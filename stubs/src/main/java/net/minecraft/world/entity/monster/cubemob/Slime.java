// Stand-in for Minecraft's slime (net.minecraft.world.entity.monster.cubemob.Slime).
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Slime extends Mob {
	private int size = 1;

	public Slime(EntityType<? extends Slime> type, Level level) {
		super(type, level);
		setSize(1, true);
	}

	public void setSize(int size, boolean resetHealth) {
		this.size = size;
		// Minecraft clamps size to 1..127 and also scales speed and attack damage, but this stub
		// sets only health.
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(size * size);
		if (resetHealth) {
			setHealth(getMaxHealth());
		}
		refreshDimensions();
	}

	@Override
	public EntityDimensions getDefaultDimensions(Pose pose) {
		return getType().getDimensions().scale(size);
	}

	protected int getSplitCount() {
		return 2 + random.nextInt(3);
	}

	@Override
	public void die(DamageSource source) {
		// Minecraft splits on removal instead and offsets each child.
		if (!dead && size > 1 && level() instanceof ServerLevel server) {
			for (int i = getSplitCount(); i > 0; i--) {
				Slime child = (Slime) getType().create(server, EntitySpawnReason.TRIGGERED);
				child.setSize(size / 2, true);
				child.setPos(getX(), getY() + 0.5, getZ());
				server.addFreshEntity(child);
			}
		}
		super.die(source);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("Size", size - 1);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setSize(input.getIntOr("Size", 0) + 1, false);
		super.readAdditionalSaveData(input);
	}
}
