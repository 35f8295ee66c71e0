package com.gallator.driftingweather;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The pumpkin spice latte: drunk it warms the drinker for three minutes, used on a block it sets
 * down the cup.
 */
public final class LatteItem extends BlockItem {
    /**
     * 3 minutes x 60 seconds x 20 ticks = 3600 ticks.
     */
    private static final int WARMTH_TICKS = 3 * 60 * 20;

    public LatteItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the server adds the effect; the super call still runs on both sides.
        if (!level.isClientSide()) {
            entity.addEffect(new MobEffectInstance(
                    BuiltInRegistries.MOB_EFFECT.wrapAsHolder(AutumnContent.WARMTH.get()), WARMTH_TICKS));
        }
        // The food and the glass bottle come from the item's own consumable properties.
        return super.finishUsingItem(stack, level, entity);
    }
}
