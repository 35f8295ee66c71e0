package com.gallator.driftingweather;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A chicken without AI or gravity that flies in a straight line toward +Z and
 * is removed after a fixed number of ticks.
 */
public final class MigratingBird extends Chicken {
    /**
     * Lifetime in server ticks. 1400 ticks is 70 seconds at 20 ticks per second.
     */
    private int remaining = 1400;

    public MigratingBird(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        setNoAi(true);
        setNoGravity(true);
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Stays visible up to 256 blocks away.
        return distance < 256.0 * 256.0;
    }

    @Override
    public void aiStep() {
        // Keeps the egg timer from running out.
        eggTime = 6000;
        super.aiStep();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        // The decrement happens before the check, so a fresh bird is discarded on its 1400th
        // server tick.
        if (--remaining <= 0) {
            discard();
            return;
        }
        // Fly toward +Z.
        setDeltaMovement(0.0, 0.0, 0.22);
        move(MoverType.SELF, getDeltaMovement());
        // Yaw 0 faces +Z, which matches the direction of travel.
        setYRot(0.0F);
        yBodyRot = 0.0F;
        setYHeadRot(0.0F);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("MigrationRemaining", remaining);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without the tag restarts the full 1400-tick lifetime.
        remaining = input.getIntOr("MigrationRemaining", 1400);
    }
}
