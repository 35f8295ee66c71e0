package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A whole huge pumpkin. Used on a block it sets its 3x3x3 shell on the face clicked, its front
 * toward the player: a solid one as a ripe pumpkin, a hollow one as the packed home of its skin.
 */
public final class HugePumpkinItem extends Item {
    /**
     * A hollow item places a home through PumpkinHomes and a solid one builds a ripe shell. skin
     * is passed on only for hollow ones.
     */
    private final boolean hollow;
    private final int skin;

    public HugePumpkinItem(Item.Properties properties) {
        this(properties, false);
    }

    public HugePumpkinItem(Item.Properties properties, boolean hollow) {
        this(properties, hollow, 0);
    }

    public HugePumpkinItem(Item.Properties properties, boolean hollow, int skin) {
        super(properties);
        this.hollow = hollow;
        this.skin = skin;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client reports SUCCESS at once; only the server places and spends the item.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        // The clicked face's neighbour becomes the bottom centre of the shell.
        BlockPos center = context.getClickedPos().relative(context.getClickedFace());
        Direction facing = context.getHorizontalDirection();
        if (hollow) {
            if (!PumpkinHomes.place(level, center, facing, skin, context.getItemInHand())) {
                return InteractionResult.FAIL;
            }
        } else {
            if (!PumpkinGrowth.build(level, center, facing, true)) {
                return InteractionResult.FAIL;
            }
            // Stage 4 is a ripe crop, which PumpkinGrowth no longer grows.
            PumpkinData.get(level).add(center, facing, 4);
        }
        // Reached only after placement succeeded, so a refused spot never costs the item.
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
