/*
 * Keeps per-level puddle records as saved data, keyed by BlockPos.asLong so each position holds at
 * most one record. CODEC saves the records as a plain list. On load the list is rebuilt into the
 * map, and a later entry for the same position replaces an earlier one. get fetches the instance
 * from the level's data storage, or creates an empty one, under TYPE.
 */
package com.gallator.driftingweather;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Per-level saved data mapping puddle positions (as packed longs) to their
 * entries.
 */
public final class PuddleData extends SavedData {
    // One tracked puddle: its position, a game time and an associated entity UUID.
    public record Puddle(BlockPos pos, long until, UUID entity) {
        public static final Codec<Puddle> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockPos.CODEC.fieldOf("pos").forGetter(Puddle::pos),
                Codec.LONG.fieldOf("until").forGetter(Puddle::until),
                UUIDUtil.CODEC.fieldOf("entity").forGetter(Puddle::entity)
        ).apply(i, Puddle::new));
    }

    /**
     * xmap turns the decoded list into the keyed map, and turns the map's values back into a list
     * when encoding. The list order follows HashMap iteration.
     */
    public static final Codec<PuddleData> CODEC = Puddle.CODEC.listOf()
            .xmap(PuddleData::new, data -> new ArrayList<>(data.puddles.values()));

    public static final SavedDataType<PuddleData> TYPE =
            new SavedDataType<>(AutumnContent.id("puddles"), PuddleData::new, CODEC, null);

    /**
     * Each key is expected to equal its entry's pos.asLong(), as the loading constructor keeps it.
     */
    public final Map<Long, Puddle> puddles = new HashMap<>();

    public PuddleData() {}

    private PuddleData(List<Puddle> puddles) {
        for (Puddle puddle : puddles) {
            this.puddles.put(puddle.pos.asLong(), puddle);
        }
    }

    /**
     * computeIfAbsent returns the stored instance, or builds an empty one through the no-argument
     * constructor named in TYPE.
     */
    public static PuddleData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
