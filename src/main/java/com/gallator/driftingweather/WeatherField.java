/*
 * Builds a deterministic 256-by-256 grid of weather cells that wraps at its edges, each cell 12
 * blocks wide, and answers which kind of cloud sits over a point at a given game time. A fixed
 * list of fronts is stamped once from hashed seeds. Each front cycles through an active span and a
 * gap, and while active it grows out from its cores and shrinks back. snapshot merges the fronts
 * active in one 200-tick bucket into a Snapshot and keeps only the latest one. Lookups turn world
 * coordinates into cells, shifting x by a time-based drift so the clouds move.
 */
package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One weather pass per server bucket, queried as immutable state. */
public final class WeatherField {
    /**
     * PERIOD is the grid width in blocks, 256 × 12 = 3072, so world positions repeat every 3072
     * blocks on both axes; cloud heights come in SLICE steps of 24.
     */
    public static final int SIZE = 256, CELL = 12, PERIOD = SIZE * CELL, SLICE = 24;
    public static final int CLEAR = 0, RAIN = 1, THUNDER = 2, SNOW = 3;
    public static final int UPDATE_TICKS = 200, LIGHTNING_DENOMINATOR = 12_500;
    public static final double SPEED = 0.03D;

    /**
     * Built once at class load: 32 rain fronts followed by 2 thunder fronts.
     */
    private static final List<Front> FRONTS = createFronts();
    /**
     * Holds only the most recent Snapshot, and a request for another bucket replaces it.
     * Concurrent callers may each build the same bucket, which gives equal contents because build
     * is deterministic.
     */
    private static volatile Snapshot cached;

    private WeatherField() {
    }

    /**
     * Mixes all 64 bits with alternating xor-shifts and multiplies, so nearby seeds give unrelated
     * values; every random choice in the field comes from it, so fronts are the same on every run.
     */
    private static long hash(long value) {
        value = (value ^ value >>> 30) * -4_658_895_280_553_007_687L;
        value = (value ^ value >>> 27) * -7_723_592_293_110_705_685L;
        return value ^ value >>> 31;
    }

    /**
     * Extracts an unsigned bit field: mask 31 gives 0 to 31, and 8191 gives 0 to 8191.
     */
    private static int bits(long hash, int shift, int mask) {
        return (int) (hash >>> shift & mask);
    }

    private static List<Front> createFronts() {
        List<Front> value = new ArrayList<>();
        // The grid is tiled 4 × 4 in blocks of 64 cells, and each block gets two rain fronts
        // centred 12 to 43 cells into it; the inner loop counts fronts, not lobes.
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                for (int lobe = 0; lobe < 2; lobe++) {
                    long hash = hash(8_162_835L + column * 137 + row * 7_919 + lobe * 65_537);
                    value.add(front(RAIN, column * 64 + 12 + bits(hash, 8, 31),
                            row * 64 + 12 + bits(hash, 16, 31), hash));
                }
            }
        }
        // Two thunder fronts are centred at x 30 to 157 (plus 64 for the second) and z 25 to 152,
        // before wrapping.
        for (int i = 0; i < 2; i++) {
            long hash = hash(398_458L + i * 37_119L);
            value.add(front(THUNDER, 30 + bits(hash, 8, 127) + i * 64,
                    25 + bits(hash, 20, 127), hash));
        }
        return List.copyOf(value);
    }

    /**
     * Stamps a front as a union of hashed ellipses onto a wrapping scratch grid, then packs only
     * the touched cells into sparse arrays holding bottom, top and a weight that falls from near
     * 255 at a lobe centre toward 1 at its rim.
     */
    private static Front front(int kind, double cx, double cz, long hash) {
        // Base height in slice steps: thunder gets -48, -24, 0 or 24 from its two bits; other
        // kinds take those bits modulo 3, giving -24, 0, 24, and -24 again for a value of 3.
        int base = kind == THUNDER ? (bits(hash, 26, 3) - 2) * 24 : (bits(hash, 26, 3) % 3 - 1) * 24;
        int lobes = kind == THUNDER ? 9 : kind == SNOW ? 6 : 5;
        short[] top = new short[SIZE * SIZE], bottom = new short[top.length];
        byte[] weight = new byte[top.length];
        for (int lobe = 0; lobe < lobes; lobe++) {
            long h = hash(hash + lobe * 104_729L);
            double spread = kind == THUNDER ? 1.35D : 1.0D;
            // Lobe centres are jittered -7 to +8 cells from the front centre, and thunder widens
            // that jitter by 1.35.
            double x = cx + (bits(h, 0, 15) - 7) * spread;
            double z = cz + (bits(h, 4, 15) - 7) * spread;
            double rx = kind == THUNDER ? 12 + bits(h, 8, 7) : kind == SNOW ? 13 + bits(h, 8, 7) : 8 + bits(h, 8, 7);
            double rz = kind == THUNDER ? 10 + bits(h, 12, 7) : kind == SNOW ? 12 + bits(h, 12, 7) : 7 + bits(h, 12, 7);
            // Scanning ±24 cells covers every ellipse, since the largest radius is 13 + 7 = 20.
            for (int z0 = -24; z0 <= 24; z0++) {
                for (int x0 = -24; x0 <= 24; x0++) {
                    int sampleX = (int) Math.floor(x) + x0, sampleZ = (int) Math.floor(z) + z0;
                    // edge is the squared normalised distance from the cell centre to the lobe
                    // centre, 0 in the middle and 1 on the rim; a cell 4 blocks off in x with rx
                    // 8, lying on the z axis, gives 0.25.
                    double edge = (sampleX + 0.5D - x) * (sampleX + 0.5D - x) / (rx * rx)
                            + (sampleZ + 0.5D - z) * (sampleZ + 0.5D - z) / (rz * rz);
                    if (edge >= 1.0D) {
                        continue;
                    }
                    int index = Math.floorMod(sampleZ, SIZE) * SIZE + Math.floorMod(sampleX, SIZE);
                    // Clouds are thicker near the centre; a rain cell with edge 0.5 gets storm 48.
                    int storm = kind == THUNDER
                            ? (edge < 0.28D ? 144 : edge < 0.65D ? 96 : 48)
                            : kind == SNOW ? (edge < 0.40D ? 96 : edge < 0.75D ? 72 : 48)
                            : (edge < 0.32D ? 72 : edge < 0.72D ? 48 : 24);
                    // Rim cells with edge above 0.83 are lifted one slice, and high stays at least
                    // one slice above low. Rain with base 0 and edge 0.5 gives low 0 and high
                    // max(24, 48) = 48.
                    int low = base + (edge > 0.83D ? 24 : 0), high = Math.max(low + 24, base + storm);
                    // Where lobes overlap, the taller top wins together with its bottom; weight 0
                    // marks an untouched cell, so the first lobe to reach a cell always writes it.
                    if (high > top[index] || weight[index] == 0) {
                        top[index] = (short) high;
                        bottom[index] = (short) low;
                    }
                    // Weight keeps the strongest lobe and is at least 1, so every cell inside an
                    // ellipse counts as touched; edge 0.5 gives 127.
                    weight[index] = (byte) Math.max(Byte.toUnsignedInt(weight[index]),
                            Math.max(1, (int) ((1.0D - edge) * 255.0D)));
                }
            }
        }
        // Two passes: count the touched cells, then copy them in ascending index order.
        int count = 0;
        for (byte value : weight) {
            if (value != 0) {
                count++;
            }
        }
        int[] cells = new int[count];
        short[] cellBottoms = new short[count], cellTops = new short[count];
        byte[] cellWeights = new byte[count];
        for (int cell = 0, i = 0; cell < weight.length; cell++) {
            if (weight[cell] != 0) {
                cells[i] = cell;
                cellBottoms[i] = bottom[cell];
                cellTops[i] = top[cell];
                cellWeights[i++] = weight[cell];
            }
        }
        // Cycle lengths in ticks: rain lasts 6000 to 14191 with a gap of 3500 to 11691, thunder
        // lasts 10000 with a gap of 8000 to 16191, and snow lasts 6000 with a gap of 22000 to
        // 30191.
        int duration = kind == SNOW ? 6000 : kind == THUNDER ? 10000 : 6000 + bits(hash, 32, 8191);
        int gap = kind == SNOW ? 22000 + bits(hash, 45, 8191)
                : kind == THUNDER ? 8000 + bits(hash, 45, 8191) : 3500 + bits(hash, 45, 8191);
        // Rain fronts start at a hashed point in their cycle, so they do not all appear together;
        // other kinds start at mid-duration, so at tick 0 a thunder front is at full strength.
        int offset = kind == RAIN ? Math.floorMod((int) hash, duration + gap) : duration / 2;
        return new Front(kind, cells, cellBottoms, cellTops, cellWeights, duration, gap, offset);
    }

    /**
     * Parallel arrays with one entry per touched cell; cells holds the flat index z * SIZE + x.
     */
    private record Front(int kind, int[] cells, short[] bottom, short[] top, byte[] weight,
                         int duration, int gap, int offset) {
    }

    /**
     * Merged weather for one bucket: for each cell, the winning kind with its bottom and top in
     * blocks relative to the cloud base, plus a signature for each kind and slice.
     */
    public static final class Snapshot {
        public final long bucket;
        private final byte[] kinds;
        private final short[] bottoms, tops;
        /**
         * 4 kinds × 10 slices; the CLEAR slots are never written because clear cells are skipped.
         */
        private final long[] signatures = new long[40];
        /**
         * FNV-1a 64-bit hashing of the cell indices: this is the offset basis, the hash of no cells.
         */
        private static final long EMPTY_SIGNATURE = -3_750_763_034_362_895_579L;

        private Snapshot(long bucket, byte[] kinds, short[] bottoms, short[] tops) {
            this.bucket = bucket;
            this.kinds = kinds;
            this.bottoms = bottoms;
            this.tops = tops;
            // Every slot starts at the offset basis; the multiplier below is the FNV prime.
            Arrays.fill(signatures, EMPTY_SIGNATURE);
            for (int cell = 0; cell < kinds.length; cell++) {
                int kind = kinds[cell];
                if (kind == CLEAR) {
                    continue;
                }
                // Each 24-block step from bottom up to top adds the cell to that slice's hash, so
                // a change in which cells reach a slice changes its signature.
                for (int y = bottoms[cell]; y < tops[cell]; y += SLICE) {
                    // Slices outside -48 to 191 are dropped.
                    int slot = slot(kind, y);
                    if (slot >= 0) {
                        signatures[slot] = (signatures[slot] ^ cell) * 1_099_511_628_211L;
                    }
                }
            }
        }

        /**
         * Linear scan of all 65,536 cells; true if any cell of this kind spans localY, with bottom
         * inclusive and top exclusive.
         */
        public boolean occupied(int kind, int localY) {
            for (int cell = 0; cell < kinds.length; cell++) {
                if (kinds[cell] == kind && localY >= bottoms[cell] && localY < tops[cell]) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The kind's slot for the slice containing localY, or -1 outside -48 to 191. y + 48 maps
         * y = -48 to slice 0, and each kind has 10 slices.
         */
        private static int slot(int kind, int localY) {
            int slice = Math.floorDiv(localY + 48, SLICE);
            return slice >= 0 && slice < 10 ? kind * 10 + slice : -1;
        }

        /** Hash of the cells of the given kind that reach the slice containing localY; none outside -48 to 191. */
        public long signature(int kind, int localY) {
            int slot = slot(kind, localY);
            return slot >= 0 ? signatures[slot] : EMPTY_SIGNATURE;
        }

        /**
         * Coordinates wrap, so -1 maps to 255.
         */
        private int index(int cellX, int cellZ) {
            return Math.floorMod(cellZ, SIZE) * SIZE + Math.floorMod(cellX, SIZE);
        }

        public int kindCell(int cellX, int cellZ) {
            return kinds[index(cellX, cellZ)];
        }

        public int bottomCell(int cellX, int cellZ) {
            return bottoms[index(cellX, cellZ)];
        }

        public int topCell(int cellX, int cellZ) {
            return tops[index(cellX, cellZ)];
        }

        /**
         * Thickness in blocks, 0 for a clear cell.
         */
        public int heightCell(int cellX, int cellZ) {
            int i = index(cellX, cellZ);
            return tops[i] - bottoms[i];
        }

        public boolean filled(int cellX, int cellZ, int kind, int localY) {
            int i = index(cellX, cellZ);
            return kinds[i] == kind && localY >= bottoms[i] && localY < tops[i];
        }
    }

    /**
     * Ticks 0 to 199 share bucket 0 and 200 to 399 bucket 1; negative times floor, so -1 is in
     * bucket -1.
     */
    public static Snapshot snapshot(long time) {
        long bucket = Math.floorDiv(time, UPDATE_TICKS);
        Snapshot value = cached;
        if (value != null && value.bucket == bucket) {
            return value;
        }
        Snapshot built = build(bucket);
        cached = built;
        return built;
    }

    private static Snapshot build(long bucket) {
        long tick = bucket * UPDATE_TICKS;
        byte[] kinds = new byte[SIZE * SIZE];
        short[] bottoms = new short[kinds.length], tops = new short[kinds.length];
        for (Front front : FRONTS) {
            // Position in the front's cycle, kept in range by floorMod for any tick. A thunder
            // front with duration 10000 and offset 5000 has age 5000 at tick 0.
            int age = (int) Math.floorMod(tick + front.offset, (long) front.duration + front.gap);
            if (age >= front.duration) {
                continue;
            }
            // Strength ramps up over the first 1000 ticks of the cycle and down over the last
            // 1000; age 500 gives 0.5 and age 5000 gives 1.
            double strength = Math.min(1.0D, Math.min(age / 1_000.0D, (front.duration - age) / 1_000.0D));
            if (strength <= 0.05D) {
                continue;
            }
            for (int i = 0; i < front.cells.length; i++) {
                // Weaker cells are left out, so a growing front fills in from its lobe cores: at
                // strength 0.5 only weights of 128 or more show, which is roughly edge under 0.5.
                if (Byte.toUnsignedInt(front.weight[i]) < (1.0D - strength) * 255.0D) {
                    continue;
                }
                int cell = front.cells[i];
                // Thunder beats snow, and snow beats rain, which beats clear; clear is 0 and rain
                // is 1, so kinds[cell] serves as its own rank for those two.
                int priority = front.kind == THUNDER ? 3 : front.kind == SNOW ? 2 : 1;
                int current = kinds[cell] == THUNDER ? 3 : kinds[cell] == SNOW ? 2 : kinds[cell];
                // Height scales with strength and rounds up to whole slices, never below one
                // slice: top 72 over bottom 0 at strength 0.5 gives ceil(36 / 24) × 24 = 48.
                int height = Math.max(SLICE,
                        (int) Math.ceil((front.top[i] - front.bottom[i]) * strength / SLICE) * SLICE);
                // When the kinds match, the cell takes whichever front reaches higher.
                if (priority > current || priority == current && front.bottom[i] + height > tops[cell]) {
                    kinds[cell] = (byte) front.kind;
                    bottoms[cell] = front.bottom[i];
                    tops[cell] = (short) (front.bottom[i] + height);
                }
            }
        }
        return new Snapshot(bucket, kinds, bottoms, tops);
    }

    /**
     * 102,400 × 0.03 = 3072, which equals PERIOD, so the drift wraps by exactly one grid width and
     * cellX stays continuous across the wrap. A cell's centre sits at its x minus the drift, so
     * clouds move toward negative x.
     */
    public static double drift(long time, double partialTick) {
        return (Math.floorMod(time, 102_400L) + partialTick) * SPEED;
    }

    public static int cellX(double x, long time, double partialTick) {
        return Math.floorMod((int) Math.floor((x + drift(time, partialTick)) / CELL), SIZE);
    }

    public static int cellZ(double z) {
        // z uses a fixed offset and has no drift.
        return Math.floorMod((int) Math.floor((z + 3.96D) / CELL), SIZE);
    }

    /**
     * Reads bucket 0 rather than the current time, and shares the single cache slot with the
     * time-based lookups.
     */
    public static int kindCell(int cellX, int cellZ) {
        return snapshot(0L).kindCell(cellX, cellZ);
    }

    public static int heightCell(int cellX, int cellZ) {
        return snapshot(0L).heightCell(cellX, cellZ);
    }

    public static int kind(double x, double z, long time, double partialTick) {
        return snapshot(time).kindCell(cellX(x, time, partialTick), cellZ(z));
    }

    public static int bottom(double x, double z, long time, double partialTick) {
        return snapshot(time).bottomCell(cellX(x, time, partialTick), cellZ(z));
    }

    public static float intensity(double x, double z, long time, double partialTick) {
        return switch (kind(x, z, time, partialTick)) {
            case RAIN -> 0.65F;
            case SNOW -> 0.55F;
            case THUNDER -> 1.0F;
            default -> 0.0F;
        };
    }

    /**
     * Sampling step around a point: 1 within 12 blocks (144), 2 for thunder or 3 otherwise within
     * 40 blocks (1600), else 4 for thunder or 6 otherwise.
     */
    public static int spacing(int kind, double distanceSquared) {
        if (distanceSquared < 144.0D) {
            return 1;
        }
        if (kind == THUNDER) {
            return distanceSquared < 1_600.0D ? 2 : 4;
        }
        return distanceSquared < 1_600.0D ? 3 : 6;
    }

    public static boolean below(double blockY, double cloudY) {
        return blockY < cloudY;
    }

    /**
     * Scans 257 × 257 cells around the point, which covers the whole wrapping grid, and returns
     * the world x and z of the nearest matching cell centre at this tick, or null if none.
     * Non-clear cells thinner than 48 blocks are ignored, and on a tie the first cell found is
     * kept.
     */
    public static double[] find(double x, double z, long time, int kind) {
        Snapshot snapshot = snapshot(time);
        double nearest = Double.POSITIVE_INFINITY, resultX = 0.0D, resultZ = 0.0D;
        double drift = drift(time, 0.0D);
        int startX = (int) Math.floor((x + drift) / CELL), startZ = (int) Math.floor((z + 3.96D) / CELL);
        for (int cz = -128; cz <= 128; cz++) {
            for (int cx = -128; cx <= 128; cx++) {
                int cellX = startX + cx, cellZ = startZ + cz;
                if (snapshot.kindCell(cellX, cellZ) != kind || kind != CLEAR && snapshot.heightCell(cellX, cellZ) < 48) {
                    continue;
                }
                double targetX = (cellX + 0.5D) * CELL - drift, targetZ = (cellZ + 0.5D) * CELL - 3.96D;
                double distance = (targetX - x) * (targetX - x) + (targetZ - z) * (targetZ - z);
                if (distance < nearest) {
                    nearest = distance;
                    resultX = targetX;
                    resultZ = targetZ;
                }
            }
        }
        return Double.isFinite(nearest) ? new double[]{resultX, resultZ} : null;
    }
}
