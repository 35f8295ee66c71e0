/*
 * Registers the operator-only /autumn command, whose three subcommands act on a block that is
 * either given as coordinates or found by tracing the player's line of sight. shed and mist take
 * an optional pos argument and otherwise use target(), while puddle only traces. Each subcommand
 * sends a chat message and returns 1 on success or 0 on failure, which Brigadier uses as the
 * result count.
 */
package com.gallator.driftingweather;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;

public final class AutumnCommands {
    private AutumnCommands() {
    }

    /**
     * Casts a ray 12 blocks from the entity's eyes along its look direction, hitting block outline
     * shapes and ignoring fluids. getEntityOrException throws for a source with no entity, such as
     * the server console. No hit or miss check is made here, so the returned position is used as
     * it is.
     */
    private static BlockPos target(CommandSourceStack source) throws CommandSyntaxException {
        var player = source.getEntityOrException();
        var eye = player.getEyePosition();
        return source.getLevel().clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(12)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player)).getBlockPos();
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // LEVEL_GAMEMASTERS gates the whole tree, so every subcommand needs permission level 2.
        // getLoadedBlockPos rejects coordinates in an unloaded chunk before shed or mist runs.
        dispatcher.register(Commands.literal("autumn")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("shed").executes(c -> shed(c.getSource(), target(c.getSource())))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> shed(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos")))))
                .then(Commands.literal("puddle").executes(c -> {
                    var source = c.getSource();
                    var pos = target(source);
                    // Only X and Z are passed, so PuddleSystem picks the ground of that column
                    // whatever height the ray hit.
                    var ground = PuddleSystem.ground(source.getLevel(), pos.getX(), pos.getZ());
                    if (ground == null || PuddleSystem.cluster(source.getLevel(), ground) <= 0) {
                        source.sendFailure(Component.literal("Aim at grass or dirt with a loaded surface."));
                        return 0;
                    }
                    source.sendSuccess(() -> Component.literal("A visible cluster of rain puddles will remain here for half a Minecraft day."), false);
                    return 1;
                }))
                .then(Commands.literal("mist").executes(c -> mist(c.getSource(), target(c.getSource())))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(c -> mist(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"))))));
    }

    private static int shed(CommandSourceStack source, BlockPos pos) {
        if (!AutumnLeaves.shed(source.getLevel(), pos)) {
            source.sendFailure(Component.literal(
                    "Aim at a natural, non-waterlogged leaf block within 12 blocks. Player-placed leaves are protected."));
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Leaves are falling. Leaf litter will arrive below the tree shortly."),
                false);
        return 1;
    }

    private static int mist(CommandSourceStack source, BlockPos pos) {
        // The pattern match checks for a leaf heap and binds it so its height can be read. The
        // particle spawns at the block centre just above the heap's top, for example height 8
        // gives y + 8/16 + 0.02 = y + 0.52.
        if (source.getLevel().getBlockState(pos).getBlock() instanceof LeafHeapBlock heap) {
            source.getLevel().sendParticles(AutumnContent.HEAP_MIST.get(), pos.getX() + 0.5,
                    pos.getY() + heap.height / 16.0 + 0.02, pos.getZ() + 0.5, 1, 0, 0, 0, 0);
            source.sendSuccess(() -> Component.literal("A temporary ground-mist cluster is drifting away from this heap."), false);
            return 1;
        }
        source.sendFailure(Component.literal("Aim at a Small, Medium or Large Leaf Litter Heap."));
        return 0;
    }
}
