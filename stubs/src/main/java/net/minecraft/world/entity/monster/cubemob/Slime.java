// Stand-in for Minecraft's slime (net.minecraft.world.entity.monster.cubemob.Slime).
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Slime extends Mob {
	private int size = 1;
	private boolean wasOnGround;

	public Slime(EntityType<? extends Slime> type, Level level) {
		super(type, level);
		setSize(1, true);
	}

	public void setSize(int size, boolean resetHealth) {
		this.size = Math.clamp(size, 1, 127);
		setBase(Attributes.MAX_HEALTH, this.size * this.size);
		setBase(Attributes.MOVEMENT_SPEED, 0.2F + 0.1F * this.size);
		setBase(Attributes.ATTACK_DAMAGE, this.size);
		if (resetHealth) {
			setHealth(getMaxHealth());
		}
		refreshDimensions();
	}

	private void setBase(Attribute attribute, double value) {
		AttributeInstance instance = getAttribute(attribute);
		if (instance != null) {
			instance.setBaseValue(value);
		}
	}

	public int getSize() {
		return size;
	}

	@Override
	public EntityDimensions getDefaultDimensions(Pose pose) {
		return getType().getDimensions().scale(size);
	}

	protected int getSplitCount() {
		return 2 + random.nextInt(3);
	}

	protected float getAttackDamage() {
		return (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
	}

	protected SoundEvent getJumpSound() {
		return null;
	}

	protected SoundEvent getSquishSound() {
		return null;
	}

	protected float getSoundPitch() {
		return 1.0F;
	}

	@Override
	public void tick() {
		super.tick();
		if (onGround() && !wasOnGround) {
			playSound(getSquishSound(), 1.0F, getSoundPitch());
		}
		wasOnGround = onGround();
	}

	@Override
	public void die(DamageSource source) {
		boolean alreadyDead = dead;
		super.die(source);
		if (alreadyDead || size <= 1 || !(level() instanceof ServerLevel server)) {
			return;
		}
		int count = getSplitCount();
		for (int i = 0; i < count; i++) {
			Slime child = (Slime) getType().create(server, EntitySpawnReason.TRIGGERED);
			if (child != null) {
				child.setSize(size / 2, true);
				child.setPos(getX() + (i % 2 - 0.5) * size / 4.0, getY() + 0.5, getZ() + (i / 2 - 0.5) * size / 4.0);
				server.addFreshEntity(child);
			}
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("Size", size - 1);
		output.putBoolean("wasOnGround", wasOnGround);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		setSize(input.getIntOr("Size", 0) + 1, false);
		super.readAdditionalSaveData(input);
		wasOnGround = input.getBooleanOr("wasOnGround", false);
	}
}
