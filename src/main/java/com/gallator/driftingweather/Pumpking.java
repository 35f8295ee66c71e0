/*
 * A size-six slime boss that is worn down by shearing rather than by damage. hurtServer refuses
 * every hit. Each accepted shear raises a saved counter and sets health to 120 minus 4 per shear,
 * never below 1. At 30 shears the boss drops four huge pumpkin seeds and dies. summon builds the
 * boss from a 3x3x3 cube of carved pumpkins that contains the given block. On load, health is
 * rebuilt from the clamped counter, so health always follows the shear count.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class Pumpking extends Slime {
	/**
	 * Count of accepted shears; it alone decides health and the kill at 30.
	 */
	private int sheared;
	/**
	 * Game time of the last accepted shear. Starting at -10 lets a shear at game time 0 pass the
	 * 5-tick gap, since 0 - (-10) = 10.
	 */
	private long lastShear = -10;

	public Pumpking(EntityType<? extends Slime> type, Level level) {
		super(type, level);
		setSize(6, true);
		// Set after setSize, so the 120 base health replaces the value that setSize derives from
		// size.
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
		setHealth(120f);
		setPersistenceRequired();
		setCustomName(Component.literal("The Pumpking"));
	}

	protected int getSplitCount() {
		return 0;
	}
	protected float getAttackDamage() {
		return 6f;
	}
	/**
	 * Returning false rejects every damage source, so only the thirtieth shear can end the boss.
	 */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public int shearCount() {
		return this.sheared;
	}

	/**
	 * Returns true only when the held item is shears, the boss is alive and at least 5 game ticks
	 * have passed since the last accepted shear. A rejected shear changes nothing.
	 */
	public boolean shear(ServerLevel level, Player player, InteractionHand hand) {
		var item = player.getItemInHand(hand);
		if (!item.is(Items.SHEARS) || !isAlive() || level.getGameTime() - lastShear < 5) {
			return false;
		}
		lastShear = level.getGameTime();
		sheared++;
		item.hurtAndBreak(1, player, hand);
		playSound(SoundEvents.PUMPKIN_CARVE, 1, 0.65f);
		level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.3, getZ(), 20, 1, 1, 1, 0.03);
		// Example: after 10 shears health is 120 - 40 = 80. At 30 the formula gives 0, but it is
		// held at 1 until the kill below.
		setHealth(Math.max(1, 120 - sheared * 4));
		if (sheared >= 30) {
			spawnAtLocation(level, new ItemStack(
				AutumnContent.HUGE_PUMPKIN_SEEDS.get(), 4));
			playSound(SoundEvents.PILLAGER_DEATH, 1, 0.55f);
			setHealth(0);
			// Health is set to 0 first, and the player-attack source credits the kill to the
			// shearing player.
			die(level.damageSources().playerAttack(player));
		}
		return true;
	}

	/**
	 * Any shears claim the interaction as SUCCESS, even when shear rejects it for the cooldown.
	 * Only the server side actually shears.
	 */
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		if (!player.getItemInHand(hand).is(Items.SHEARS)) {
			return InteractionResult.PASS;
		}
		if (level() instanceof ServerLevel level) {
			shear(level, player, hand);
		}
		return InteractionResult.SUCCESS;
	}

	protected SoundEvent getAmbientSound() {
		return SoundEvents.PILLAGER_AMBIENT;
	}
	protected SoundEvent getJumpSound() {
		return SoundEvents.PILLAGER_AMBIENT;
	}
	protected SoundEvent getSquishSound() {
		return SoundEvents.PILLAGER_CELEBRATE;
	}
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.PILLAGER_HURT;
	}
	protected SoundEvent getDeathSound() {
		return SoundEvents.PILLAGER_DEATH;
	}
	public float getSoundPitch() {
		return 0.55f;
	}

	@Override
	public void tick() {
		super.tick();
		// Runs on the client every other tick. It spawns four flames within a 2x2 horizontal
		// square, 0.3 to 2.3 blocks above the feet, drifting upward.
		if (level().isClientSide() && tickCount % 2 == 0) {
			for (var i = 0; i < 4; i++) {
				level().addParticle(ParticleTypes.FLAME, getX() + (random.nextDouble() - .5) * 2, getY() + .3
					+ random.nextDouble() * 2, getZ() + (random.nextDouble() - .5) * 2, 0, .025, 0);
			}
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("PumpkingShears", sheared);
	}
	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// The clamp keeps health within 1..120 for any stored value. Example: 7 shears restore 120
		// - 28 = 92 health.
		sheared = Math.clamp(input.getIntOr("PumpkingShears", 0), 0, 30);
		getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
		setHealth(Math.max(1, 120 - sheared * 4));
	}

	/**
	 * Tries the 27 cube origins offset 0 to -2 on each axis from top, so every 3x3x3 cube
	 * containing top is checked. Every block must be loaded and be a carved pumpkin. The first
	 * full match is used, and false means no match, a failed create or a rejected spawn.
	 */
	public static boolean summon(ServerLevel level, BlockPos top) {
		for (var y = -2; y <= 0; y++) {
			for (var z = -2; z <= 0; z++) {
			for (var x = -2; x <= 0; x++) {
				var origin = top.offset(x, y, z);
				var match = true;
				// The break only leaves the dx loop; the match test in these conditions ends the
				// outer two.
				for (var dy = 0; dy < 3 && match; dy++) {
				for (var dz = 0; dz < 3 && match; dz++) {
				for (var dx = 0; dx < 3; dx++) {
					var p = origin.offset(dx, dy, dz);
					if (!level.hasChunkAt(p) || !level.getBlockState(p).is(Blocks.CARVED_PUMPKIN)) {
						match = false;
						break;
					}
				}}}
				if (match) {
					var boss = AutumnWildlife.PUMPKING.get().create(level, EntitySpawnReason.TRIGGERED);
					if (boss == null) {
						return false;
					}
					boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(120.0);
					boss.setHealth(120f);
					// Centers the boss in the cube: origin + 1.5 is the middle of three blocks,
					// 0.05 above the bottom layer.
					boss.setPos(origin.getX() + 1.5, origin.getY() + .05, origin.getZ() + 1.5);
					if (!level.addFreshEntity(boss)) {
						return false;
					}
					// Clear only after the boss is accepted, so rejected summons never eat the body.
					for (var dy = 0; dy < 3; dy++) {
					for (var dz = 0; dz < 3; dz++) {
					for (var dx = 0; dx < 3; dx++) {
						level.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
					}}}
					return true;
				}
			}}
		}
		return false;
	}
}
