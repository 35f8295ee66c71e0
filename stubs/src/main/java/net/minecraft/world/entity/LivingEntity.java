// Stand-in for Minecraft's living entity (net.minecraft.world.entity.LivingEntity).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	public float yBodyRot;
	public float yHeadRot;
	protected boolean dead;
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private float health;
	private ItemStack mainHandItem = ItemStack.EMPTY;
	private ItemStack offhandItem = ItemStack.EMPTY;
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemRemaining;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.getInstance(attribute);
	}

	public double getAttributeValue(Attribute attribute) {
		return attributes.getValue(attribute);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.clamp(health, 0.0F, getMaxHealth());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public boolean isDeadOrDying() {
		return health <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && !isDeadOrDying();
	}

	public void setYHeadRot(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Takes the full amount with no armour, invulnerability ticks or knockback, unlike
		// Minecraft.
		if (isDeadOrDying() || amount <= 0.0F) {
			return false;
		}
		setHealth(health - amount);
		if (isDeadOrDying()) {
			die(source);
		}
		return true;
	}

	/**
	 * Discards at once with no loot or death animation; Minecraft keeps the body about 20 ticks
	 * and drops loot.
	 */
	public void die(DamageSource source) {
		if (!dead) {
			dead = true;
			discard();
		}
	}

	@Override
	public void kill(ServerLevel level) {
		setHealth(0.0F);
		die(level.damageSources().genericKill());
	}

	public boolean addEffect(MobEffectInstance instance) {
		MobEffect effect = instance.getEffect();
		MobEffectInstance old = activeEffects.get(effect);
		// Equal amplifier always replaces, even with a shorter duration; Minecraft keeps the
		// longer one and hides weaker longer effects to resume later.
		if (old != null && old.getAmplifier() > instance.getAmplifier()) {
			return false;
		}
		effect.removeAttributeModifiers(attributes);
		activeEffects.put(effect, instance);
		effect.addAttributeModifiers(attributes, instance.getAmplifier());
		return true;
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return activeEffects.values();
	}

	private void tickEffects() {
		for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
			if (!instance.tick()) {
				activeEffects.remove(instance.getEffect());
				instance.getEffect().removeAttributeModifiers(attributes);
				setHealth(health);
			}
		}
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? mainHandItem : offhandItem;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			mainHandItem = stack;
		} else {
			offhandItem = stack;
		}
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public ItemStack getOffhandItem() {
		return getItemInHand(InteractionHand.OFF_HAND);
	}

	public void startUsingItem(InteractionHand hand) {
		useItem = getItemInHand(hand);
		useItemRemaining = useItem.getUseDuration(this);
		usedHand = hand;
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
	}

	public void completeUsingItem() {
		if (isUsingItem()) {
			setItemInHand(usedHand, useItem.finishUsingItem(level(), this));
			stopUsingItem();
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!level().isClientSide()) {
			tickEffects();
		}
		if (isUsingItem() && getItemInHand(usedHand) != useItem) {
			stopUsingItem();
		} else if (isUsingItem() && --useItemRemaining <= 0) {
			completeUsingItem();
		}
		if (!isRemoved()) {
			aiStep();
		}
	}

	protected boolean isImmobile() {
		return isDeadOrDying();
	}

	public void aiStep() {
		if (isImmobile()) {
			return;
		}
		Vec3 motion = getDeltaMovement();
		if (!isNoGravity()) {
			motion = motion.add(0.0, -0.08, 0.0);
		}
		move(MoverType.SELF, motion);
		Vec3 after = getDeltaMovement();
		// Horizontal drag is always 0.91; Minecraft multiplies by block friction on the ground,
		// giving 0.546 on most blocks.
		setDeltaMovement(after.x * 0.91, onGround() ? 0.0 : motion.y * 0.98, after.z * 0.91);
	}

	/**
	 * Saves only health and effects; Minecraft also saves attributes, absorption, hurt and death
	 * times.
	 */
	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", health);
		output.store("active_effects", MobEffectInstance.CODEC.listOf(), List.copyOf(activeEffects.values()));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		input.read("active_effects", MobEffectInstance.CODEC.listOf()).orElse(List.of()).forEach(this::addEffect);
		setHealth(input.getFloatOr("Health", getMaxHealth()));
	}
}
