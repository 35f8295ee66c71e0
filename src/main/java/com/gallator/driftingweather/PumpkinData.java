/*
 * Saves per-level huge pumpkin crops as a list and rebuilds them into an insertion-ordered map
 * keyed by packed centre position; on decode a later entry with the same centre replaces an
 * earlier one. Stage must be 0 to 6 and skin 0 to 2, while skin and birth tick may be absent and
 * then read as 0. add changes facing and stage but keeps the stored skin and birth tick. planted
 * starts a fresh stage-0, skin-0 crop, and skin only alters an existing crop. Each mutator marks
 * the data dirty so it is saved.
 */
package com.gallator.driftingweather;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Persistent staged huge pumpkin crops, keyed by their center position. */
public final class PumpkinData extends SavedData {
    public record Crop(BlockPos center, Direction facing, int stage, int skin, long born) {
        static final Codec<Crop> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockPos.CODEC.fieldOf("center").forGetter(Crop::center),
                Direction.CODEC.fieldOf("facing").forGetter(Crop::facing),
                Codec.intRange(0, 6).fieldOf("stage").forGetter(Crop::stage),
                Codec.intRange(0, 2).optionalFieldOf("skin", 0).forGetter(Crop::skin),
                Codec.LONG.optionalFieldOf("born", 0L).forGetter(Crop::born)
        ).apply(i, Crop::new));

        /**
         * Short form for crops with no skin or birth tick, both set to 0.
         */
        public Crop(BlockPos center, Direction facing, int stage) {
            this(center, facing, stage, 0, 0L);
        }
    }

    /**
     * Encodes the map's values in insertion order; decoding goes through the list constructor
     * below.
     */
    public static final Codec<PumpkinData> CODEC = Crop.CODEC.listOf()
            .xmap(PumpkinData::new, d -> new ArrayList<>(d.crops.values()));
    public static final SavedDataType<PumpkinData> TYPE = new SavedDataType<>(
            AutumnContent.id("huge_pumpkins"), PumpkinData::new, CODEC, null);

    public final Map<Long, Crop> crops = new LinkedHashMap<>();

    public PumpkinData() {}
    private PumpkinData(List<Crop> crops) {
        for (Crop d : crops) this.crops.put(d.center.asLong(), d);
    }

    public void add(BlockPos center, Direction facing, int stage) {
        // Replacing an existing centre carries over its skin and birth tick; a new centre starts
        // both at 0.
        crops.put(center.asLong(), new Crop(center.immutable(), facing, stage,
                crops.containsKey(center.asLong()) ? crops.get(center.asLong()).skin() : 0,
                crops.containsKey(center.asLong()) ? crops.get(center.asLong()).born() : 0));
        setDirty();
    }

    public void planted(BlockPos center, Direction facing, long born) {
        // Replants overwrite any earlier crop at the centre, resetting stage and skin.
        crops.put(center.asLong(), new Crop(center.immutable(), facing, 0, 0, born));
        setDirty();
    }

    public void skin(BlockPos center, int skin) {
        var crop = crops.get(center.asLong());
        // Unknown centres are ignored, with no dirty mark.
        if (crop == null) return;
        crops.put(center.asLong(), new Crop(crop.center(), crop.facing(), crop.stage(), skin, crop.born()));
        setDirty();
    }

    public static PumpkinData get(ServerLevel level) {
        // Loads the saved crops for this level, or creates an empty set if none exist.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }
}
