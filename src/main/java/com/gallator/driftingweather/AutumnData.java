/*
 * Per-level saved data holding branch positions as long values and a queue of pending falls
 * ordered by due time. It is loaded and saved through CODEC and obtained with get(). As with any
 * SavedData, changes to the public collections are written only after setDirty() is called.
 */
package com.gallator.driftingweather;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class AutumnData extends SavedData {
    public record Fall(BlockPos source, long due) {
        public static final Codec<Fall> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockPos.CODEC.fieldOf("source").forGetter(Fall::source),
                Codec.LONG.fieldOf("due").forGetter(Fall::due)).apply(i, Fall::new));
    }

    /**
     * Both keys are optional and default to empty lists, so data with missing keys loads as empty.
     * The queue is written in its internal order, and the private constructor re-adds every entry,
     * which restores the ordering by due.
     */
    public static final Codec<AutumnData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.listOf().optionalFieldOf("branches", List.of()).forGetter(d -> new ArrayList<>(d.branches)),
            Fall.CODEC.listOf().optionalFieldOf("falling", List.of()).forGetter(d -> new ArrayList<>(d.falling))
    ).apply(i, AutumnData::new));
    public static final SavedDataType<AutumnData> TYPE =
            new SavedDataType<>(AutumnContent.id("autumn"), AutumnData::new, CODEC, null);
    public final Set<Long> branches = new HashSet<>();
    /**
     * The head of the queue is always the fall with the smallest due value. Because branches is a
     * set, repeated positions are kept only once.
     */
    public final PriorityQueue<Fall> falling = new PriorityQueue<>(Comparator.comparingLong(Fall::due));

    public AutumnData() {
    }

    private AutumnData(List<Long> storedBranches, List<Fall> storedFalling) {
        branches.addAll(storedBranches);
        falling.addAll(storedFalling);
    }

    public static AutumnData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
